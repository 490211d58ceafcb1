/*
 * Holds an id and three text values named top, left and right, passed through a Parcel as four
 * strings. writeToParcel and the Parcel constructor, reached via CREATOR, both use the order id,
 * top, left, right.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Header implements Parcelable {
    static int size = 4;

    public int id;
    public String top;
    public String right;
    public String left;


    /**
     * Takes left before right, the same order as the parcel form, although the fields are declared
     * right first.
     */
    public Header(int id, String top, String left, String right) {
        this.id=id;
        this.top=top;
        this.right=right;
        this.left=left;
    }

    /**
     * An unparsable id is swallowed, leaving id 0 and all three strings null.
     */
    public Header(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.top = arr[1];
            this.left = arr[2];
            this.right = arr[3];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                top,
                left,
                right
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Header> CREATOR = new Parcelable.Creator<Header>() {
        public Header createFromParcel(Parcel in) {
            return new Header(in);
        }

        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
}
