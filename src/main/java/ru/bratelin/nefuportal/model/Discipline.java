/*
 * Pairs a discipline id with its text and passes it between Android components as a Parcel. It is
 * written as a two-slot string array, with the id first as decimal text and the text second.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Discipline implements Parcelable {

    static int size = 2;

    /**
     * id дисциплины
     */
    public int id;

    /**
     * текст дисциплины
     */
    public String text;

    public Discipline(int idx, String txt) {
        id = idx;
        text = txt;
    }

    /**
     * Slots are read in the order writeToParcel writes them. If the id slot fails to parse, the
     * exception is swallowed, so id stays 0 and text stays null.
     */
    public Discipline(Parcel parcel){

        String[] data = new String[size];
        try {
            parcel.readStringArray(data);

            this.id = Integer.valueOf(data[0]);

            this.text = data[1];

        }
        catch (Exception e) {

        }

    }


    public static final Parcelable.Creator<Discipline> CREATOR = new Parcelable.Creator<Discipline>() {

        @Override
        public Discipline createFromParcel(Parcel source) {
            return new Discipline(source);
        }

        @Override
        public Discipline[] newArray(int size) {
            return new Discipline[size];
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

        data[1] = text;

        out.writeStringArray(data);
    }
}
