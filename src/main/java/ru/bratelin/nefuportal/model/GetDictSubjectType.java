/*
 * Holds dictSubjectTypeId, subjectTypeName and subjectTypeSName and sends them through a Parcel as
 * three strings. writeToParcel writes them, and the Parcel constructor that CREATOR calls reads
 * them back in the same order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictSubjectType implements Parcelable {
    /**
     * Length of the array given to readStringArray; it must match the three entries written.
     */
    static int size = 3;

    public int dictSubjectTypeId;
    public String subjectTypeName;
    public String subjectTypeSName;

    public GetDictSubjectType() {

    }

    /**
     * If the id entry cannot be parsed, the exception is swallowed and both name fields stay null.
     */
    public GetDictSubjectType(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.dictSubjectTypeId = Integer.valueOf(arr[0]);
            this.subjectTypeName = arr[1];
            this.subjectTypeSName = arr[2];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(dictSubjectTypeId),
                subjectTypeName,
                subjectTypeSName
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDictSubjectType> CREATOR = new Creator<GetDictSubjectType>() {
        public GetDictSubjectType createFromParcel(Parcel in) {
            return new GetDictSubjectType(in);
        }

        public GetDictSubjectType[] newArray(int size) {
            return new GetDictSubjectType[size];
        }
    };
}
