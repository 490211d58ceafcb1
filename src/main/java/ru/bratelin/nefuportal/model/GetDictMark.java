/*
 * Holds a mark id, description, icon and value and moves them through a Parcel as four strings.
 * writeToParcel and the Parcel constructor, reached via CREATOR, use the same order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictMark implements Parcelable {
    static int size = 4;

    public int dictMarkId;
    public String markDescription;
    public String markIcon;
    public int markValue;

    public GetDictMark() {

    }

    /**
     * Both integers are parsed from text. If the id entry fails, all fields stay at their
     * defaults; if only markValue fails, it stays 0 while the other three are kept.
     */
    public GetDictMark(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.dictMarkId = Integer.valueOf(arr[0]);
            this.markDescription = arr[1];
            this.markIcon = arr[2];
            this.markValue = Integer.valueOf(arr[3]);
        } catch (Exception e) {
            //nothing
        }
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(dictMarkId),
                markDescription,
                markIcon,
                Integer.toString(markValue)
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDictMark> CREATOR = new Creator<GetDictMark>() {
        public GetDictMark createFromParcel(Parcel in) {
            return new GetDictMark(in);
        }

        public GetDictMark[] newArray(int size) {
            return new GetDictMark[size];
        }
    };
}
