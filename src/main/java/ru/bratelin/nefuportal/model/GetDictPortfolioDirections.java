/*
 * Holds an id, name and rName and passes them through a Parcel as three strings in that order.
 * writeToParcel writes them, and the Parcel constructor that CREATOR calls restores them.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictPortfolioDirections implements Parcelable {
    /**
     * Length of the receiving array; it has to match the three strings writeToParcel writes.
     */
    static int size = 3;

    public int id;
    public String name;
    public String rName;

    public GetDictPortfolioDirections() {

    }

    /**
     * Exceptions from reading or from parsing the id are swallowed, so a bad id yields an object
     * with id 0 and null names.
     */
    public GetDictPortfolioDirections(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.name = arr[1];
            this.rName = arr[2];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                name,
                rName
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetDictPortfolioDirections> CREATOR = new Parcelable.Creator<GetDictPortfolioDirections>() {
        public GetDictPortfolioDirections createFromParcel(Parcel in) {
            return new GetDictPortfolioDirections(in);
        }

        public GetDictPortfolioDirections[] newArray(int size) {
            return new GetDictPortfolioDirections[size];
        }
    };
}
