/*
 * Holds an id, name and short name for one entry and passes them through a Parcel as three strings
 * in that order. The Parcel constructor rebuilds them via CREATOR.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictGrantTypes implements Parcelable {
    static int size = 3;

    public int id;
    public String name;
    public String shortName;
    /**
     * Not part of the parcel form, so a copy made through CREATOR has link null.
     */
    public String link;

    public GetDictGrantTypes() {

    }

    /**
     * Reads exactly size entries; an unparsable id stops reading and leaves both names null.
     */
    public GetDictGrantTypes(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.name = arr[1];
            this.shortName = arr[2];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                name,
                shortName
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetDictGrantTypes> CREATOR = new Parcelable.Creator<GetDictGrantTypes>() {
        public GetDictGrantTypes createFromParcel(Parcel in) {
            return new GetDictGrantTypes(in);
        }

        public GetDictGrantTypes[] newArray(int size) {
            return new GetDictGrantTypes[size];
        }
    };
}
