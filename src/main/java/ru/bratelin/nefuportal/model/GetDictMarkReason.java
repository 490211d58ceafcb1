/*
 * Holds an id and a reason name and passes them through a Parcel as a two-string array.
 * writeToParcel and the Parcel constructor that CREATOR calls use the same order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictMarkReason implements Parcelable {
    /**
     * Must stay equal to the two entries written, because readStringArray fills an array of
     * exactly this length.
     */
    static int size = 2;

    public int dictMarkReasonId;
    public String markReasonName;

    public GetDictMarkReason() {

    }

    /**
     * An id entry that is not an integer leaves dictMarkReasonId 0 and markReasonName null.
     */
    public GetDictMarkReason(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.dictMarkReasonId = Integer.valueOf(arr[0]);
            this.markReasonName = arr[1];
        } catch (Exception e) {
            //nothing
        }
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(dictMarkReasonId),
                markReasonName
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDictMarkReason> CREATOR = new Creator<GetDictMarkReason>() {
        public GetDictMarkReason createFromParcel(Parcel in) {
            return new GetDictMarkReason(in);
        }

        public GetDictMarkReason[] newArray(int size) {
            return new GetDictMarkReason[size];
        }
    };
}
