/*
 * Carries an id and a name for an achievement level and lets Android pass it between components as
 * a Parcel. It is encoded as a two-slot string array with the id as decimal text.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AchievementLevel implements Parcelable {

    static int size = 2;

    public int id;

    public String name;


    public AchievementLevel() {

    }

    /**
     * If the id slot does not parse as an integer, the exception is swallowed. Because id is read
     * before name, both fields then stay at their defaults, 0 and null.
     */
    public AchievementLevel(Parcel parcel){

        String[] data = new String[size];
        try {
            parcel.readStringArray(data);

            this.id = Integer.valueOf(data[0]);

            this.name = data[1];

        }
        catch (Exception e) {

        }

    }


    public static final Parcelable.Creator<AchievementLevel> CREATOR = new Parcelable.Creator<AchievementLevel>() {

        @Override
        public AchievementLevel createFromParcel(Parcel source) {
            return new AchievementLevel(source);
        }

        @Override
        public AchievementLevel[] newArray(int size) {
            return new AchievementLevel[size];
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
