/*
 * Carries an id, title, text and desc. writeToParcel writes them as a four-string array, and the
 * Parcel constructor reads them back through CREATOR in the same order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Footer implements Parcelable {
    static int size = 4;

    public int id;
    public String title;
    public String text;
    public String desc;


    /**
     * Leaves desc null; writeToParcel still writes it as the fourth entry.
     */
    public Footer(int id, String title, String text) {
        this.id=id;
        this.title=title;
        this.text=text;
    }

    /**
     * A failed id parse, for example on a null first entry, stops reading, leaving id 0 and the
     * three strings null.
     */
    public Footer(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.title = arr[1];
            this.text = arr[2];
            this.desc = arr[3];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                title,
                text,
                desc
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Footer> CREATOR = new Parcelable.Creator<Footer>() {
        public Footer createFromParcel(Parcel in) {
            return new Footer(in);
        }

        public Footer[] newArray(int size) {
            return new Footer[size];
        }
    };

}
