/*
 * Carries a student's profile record (name, faculty, direction, profile, group, record book
 * number, course and semester) and makes it Parcelable. writeToParcel converts the three int
 * fields to decimal strings and writes all nine values as one string array. The Parcel
 * constructor, invoked via CREATOR, reads that array back by position and parses the ints, so the
 * index order in both methods must match.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPageInfo implements Parcelable {

    /**
     * Length of the flattened array; readStringArray expects exactly this many strings.
     */
    static int size = 9;
    public int id;
    public int course;
    public String fio;
    public String direction;
    public String faculty;
    public String profile;
    public String group;
    public String numOfStudBook;
    public int semester;

    public MyPageInfo() {
    }

    public MyPageInfo(int id, int course, String fio, String direction, String faculty, String profile, String group, String numOfStudBook, int semester) {
        this.id = id;
        this.course = course;
        this.fio = fio;
        this.direction = direction;
        this.faculty = faculty;
        this.profile = profile;
        this.group = group;
        this.numOfStudBook = numOfStudBook;
        this.semester = semester;
    }

    public MyPageInfo(Parcel parcel) {
        // On any failure, such as a non-numeric course, the exception is swallowed and the fields
        // from that index on stay at their defaults.
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.course = Integer.valueOf(data[1]);
            this.fio = data[2];
            this.direction = data[3];
            this.faculty = data[4];
            this.profile = data[5];
            this.group = data[6];
            this.numOfStudBook = data[7];
            this.semester = Integer.valueOf(data[8]);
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
                Integer.toString(course),
                fio,
                direction,
                faculty,
                profile,
                group,
                numOfStudBook,
                Integer.toString(semester)
        });
    }

    public static final Creator<MyPageInfo> CREATOR = new Creator<MyPageInfo>() {
        @Override
        public MyPageInfo createFromParcel(Parcel source) {
            return new MyPageInfo(source);
        }

        @Override
        public MyPageInfo[] newArray(int size) {
            return new MyPageInfo[size];
        }
    };
}
