/*
 * Holds id, studid, status, personId, group and info and moves them through a Parcel as six
 * strings. writeToParcel converts the four integers to text, and the Parcel constructor that
 * CREATOR calls parses them back. The all-fields constructor sets the same fields directly.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Group implements Parcelable {
    /**
     * Must match the six entries written, since readStringArray fills an array of exactly this
     * length.
     */
    static int size = 6;

    public int id;
    public int studid;
    public int status;
    public int personId;
    public String group;
    public String info;

    public Group() {

    }

    public Group(int id, int studid, int status, int personId, String group, String info) {
        this.id=id;
        this.studid=studid;
        this.status=status;
        this.personId=personId;
        this.group=group;
        this.info=info;
    }

    /**
     * Reading stops at the first integer that fails to parse; for example, a null studid keeps id
     * but leaves status and personId 0 and group and info null.
     */
    public Group(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.studid = Integer.valueOf(arr[1]);
            this.status = Integer.valueOf(arr[2]);
            this.personId = Integer.valueOf(arr[3]);
            this.group = arr[4];
            this.info = arr[5];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                Integer.toString(studid),
                Integer.toString(status),
                Integer.toString(personId),
                group,
                info
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
