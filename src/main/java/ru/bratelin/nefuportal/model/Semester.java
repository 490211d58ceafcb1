/*
 * Identifies a semester by a string id, its number within the course (held in name) and the
 * course, and parcels these as three strings in that order. getName builds the display label from
 * course and name.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Semester implements Parcelable {

    static int size = 3;

    public String id;
    public int name;
    public int course;

    public Semester(){}

    public Semester(String id, int semestr, int course) {
        this.id = id;
        this.name = semestr;
        this.course = course;
    }

    public Semester(Parcel parcel) {
        // A non-numeric name or course stops assignment there. The exception is swallowed and the
        // remaining fields stay at their defaults.
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.id = data[0];
            this.name = Integer.valueOf(data[1]);
            this.course = Integer.valueOf(data[2]);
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
                id,
                Integer.toString(name),
                Integer.toString(course)
        });
    }

    public static final Creator<Semester> CREATOR = new Creator<Semester>() {
        @Override
        public Semester createFromParcel(Parcel source) {
            return new Semester(source);
        }

        @Override
        public Semester[] newArray(int size) {
            return new Semester[size];
        }
    };


    public String getName() {
        // Course comes first in the label: course 2 with name 3 gives "Курс 2 Семестр 3".
        return String.format("Курс %d Семестр %d", course, name);

    }
}
