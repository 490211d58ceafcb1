/*
 * Holds an id, name, mark, workValidity and tooltip and carries them across a Parcel as five
 * strings in the same order on both sides. The three integers are converted to and from text, and
 * CREATOR builds objects through the Parcel constructor.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictPortfolioWorkSubTypes implements Parcelable {
    /**
     * Matches the five entries written by writeToParcel, since readStringArray fills an array of
     * exactly this length.
     */
    static int size = 5;

    public int id;
    public String name;
    public int mark;
    public int workValidity;
    public String tooltip;

    public GetDictPortfolioWorkSubTypes() {

    }

    /**
     * Parsing stops at the first bad integer: if mark fails, id and name are kept while
     * workValidity stays 0 and tooltip null.
     */
    public GetDictPortfolioWorkSubTypes(Parcel in) {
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


    /**
     * Integers are written in decimal, so values such as -1 round-trip through Integer.valueOf
     * unchanged.
     */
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

    public static final Parcelable.Creator<GetDictPortfolioWorkSubTypes> CREATOR = new Parcelable.Creator<GetDictPortfolioWorkSubTypes>() {
        public GetDictPortfolioWorkSubTypes createFromParcel(Parcel in) {
            return new GetDictPortfolioWorkSubTypes(in);
        }

        public GetDictPortfolioWorkSubTypes[] newArray(int size) {
            return new GetDictPortfolioWorkSubTypes[size];
        }
    };
}
