/*
 * Holds an id, name, mark, workValidity and tooltip and moves them through a Parcel as a
 * five-string array. writeToParcel turns the integers into text, and the Parcel constructor,
 * reached via CREATOR, parses them back by index.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictPortfolioWorkTypes implements Parcelable {
    /**
     * Has to equal the five strings written, since readStringArray fills an array of exactly this
     * length.
     */
    static int size = 5;

    public int id;
    public String name;
    public int mark;
    public int workValidity;
    public String tooltip;

    public GetDictPortfolioWorkTypes() {

    }

    /**
     * An exception at any step is swallowed, so a null or non-numeric mark leaves id and name set,
     * workValidity 0 and tooltip null.
     */
    public GetDictPortfolioWorkTypes(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.name = arr[1];
            this.mark = Integer.valueOf(arr[2]);
            this.workValidity = Integer.valueOf(arr[3]);
            this.tooltip = arr[4];
        } catch (Exception e) {
            //nothing
        }

    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                name,
                Integer.toString(mark),
                Integer.toString(workValidity),
                tooltip
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetDictPortfolioWorkTypes> CREATOR = new Parcelable.Creator<GetDictPortfolioWorkTypes>() {
        public GetDictPortfolioWorkTypes createFromParcel(Parcel in) {
            return new GetDictPortfolioWorkTypes(in);
        }

        public GetDictPortfolioWorkTypes[] newArray(int size) {
            return new GetDictPortfolioWorkTypes[size];
        }
    };
}
