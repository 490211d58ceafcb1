/*
 * Pairs an integer id with a name and passes it between Android components as a Parcel. It is
 * flattened into a two-slot string array with the id as decimal text.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Dict implements Parcelable {

    static int size = 2;

    public int id;

    public String name;

    /**
     * val must be non-null, because the String copy constructor throws NullPointerException on
     * null.
     */
    public Dict(int idx, String val) {
        id = idx;
        name = new String(val);
    }

    /**
     * A non-numeric id slot is swallowed, which leaves id 0 and name null.
     */
    public Dict(Parcel parcel){

        String[] data = new String[size];
        try {
            parcel.readStringArray(data);

            this.id = Integer.valueOf(data[0]);

            this.name = data[1];

        }
        catch (Exception e) {

        }

    }


    public static final Parcelable.Creator<Dict> CREATOR = new Parcelable.Creator<Dict>() {

        @Override
        public Dict createFromParcel(Parcel source) {
            return new Dict(source);
        }

        @Override
        public Dict[] newArray(int size) {
            return new Dict[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        String[] data = new String[size];

        data[0] = Integer.toString(id);

        data[1] = name;

        out.writeStringArray(data);
    }
}
