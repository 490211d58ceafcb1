/*
 * Holds dictSubjectTypeControlId, subjectTypeControlName and subjectTypeControlSName and passes
 * them through a Parcel as a three-string array. writeToParcel and the Parcel constructor, which
 * CREATOR calls, use the same order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictSubjectTypeControl implements Parcelable {
    /**
     * Has to equal the three strings writeToParcel writes, because readStringArray fills a
     * preallocated array of this length.
     */
    static int size = 3;

    public int dictSubjectTypeControlId;
    public String subjectTypeControlName;
    public String subjectTypeControlSName;

    public GetDictSubjectTypeControl() {

    }

    /**
     * A non-numeric or null id entry ends reading inside the try, so the object keeps id 0 and
     * null names instead of failing.
     */
    public GetDictSubjectTypeControl(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.dictSubjectTypeControlId = Integer.valueOf(arr[0]);
            this.subjectTypeControlName = arr[1];
            this.subjectTypeControlSName = arr[2];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(dictSubjectTypeControlId),
                subjectTypeControlName,
                subjectTypeControlSName
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetDictSubjectTypeControl> CREATOR = new Parcelable.Creator<GetDictSubjectTypeControl>() {
        public GetDictSubjectTypeControl createFromParcel(Parcel in) {
            return new GetDictSubjectTypeControl(in);
        }

        public GetDictSubjectTypeControl[] newArray(int size) {
            return new GetDictSubjectTypeControl[size];
        }
    };
}
