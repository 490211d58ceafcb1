/*
 * Pairs a numeric id with a day label and makes the pair Parcelable by flattening both into a
 * two-string array. writeToParcel writes id as decimal text followed by day, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderDay implements Parcelable {

    static int size = 2;
    public int id;
    public String day;

    public HeaderDay(int id, String day) {
        this.id = id;
        this.day = day;
    }

    public HeaderDay(Parcel parcel) {
        // If the parcel's array is not exactly two strings long, or id is not an integer, the
        // exception is swallowed and the fields keep their defaults (id 0, day null).
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.day = data[1];
        } catch (Exception ignored) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(new String[]{
                Integer.toString(id),
                day
        });
    }

    public static final Creator<HeaderDay> CREATOR = new Creator<HeaderDay>() {
        @Override
        public HeaderDay createFromParcel(Parcel source) {
            return new HeaderDay(source);
        }

        @Override
        public HeaderDay[] newArray(int size) {
            return new HeaderDay[size];
        }
    };
}
