/*
 * Holds an id, name and short name and moves them through a Parcel as three strings. writeToParcel
 * writes them, and the Parcel constructor that CREATOR calls reads them back in that order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictAnnouncementTypes implements Parcelable {
    /**
     * Length of the array passed to readStringArray; it has to match the three entries written.
     */
    static int size = 3;

    public int id;
    public String name;
    public String shortName;

    public GetDictAnnouncementTypes() {

    }

    /**
     * If the id entry is not a valid integer, the exception is swallowed and name and shortName
     * are left null.
     */
    public GetDictAnnouncementTypes(Parcel in) {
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

    public static final Creator<GetDictAnnouncementTypes> CREATOR = new Creator<GetDictAnnouncementTypes>() {
        public GetDictAnnouncementTypes createFromParcel(Parcel in) {
            return new GetDictAnnouncementTypes(in);
        }

        public GetDictAnnouncementTypes[] newArray(int size) {
            return new GetDictAnnouncementTypes[size];
        }
    };
}
