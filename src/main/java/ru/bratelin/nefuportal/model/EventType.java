/*
 * Holds an id and name pair and moves it through Android Parcels. writeToParcel writes both as a
 * two-string array, and the Parcel constructor, which CREATOR calls, reads them back in the same
 * order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventType implements Parcelable {
    /**
     * Number of strings in the parcel form; readStringArray needs it to equal the count written by
     * writeToParcel.
     */
    static int size = 2;

    public int id;
    public String name;

    public EventType() {

    }

    public EventType(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.name = arr[1];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                name
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EventType> CREATOR = new Parcelable.Creator<EventType>() {
        public EventType createFromParcel(Parcel in) {
            return new EventType(in);
        }

        public EventType[] newArray(int size) {
            return new EventType[size];
        }
    };
}
