/*
 * Holds an id, name, shortName and link that travel through a Parcel as four strings.
 * writeToParcel writes them, and the Parcel constructor called from CREATOR reads them back by
 * position. The remaining public fields are set only directly.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDictGraphTypeWorkCategory implements Parcelable {
    static int size = 4;

    public int id;
    public String name;
    public String shortName;

    /**
     * None of the fields from here through xannaText is parcelled, so objects rebuilt by CREATOR
     * have them zero or null.
     */
    public float amount;
    public String category;
    public String currency;
    public String date;
    public int direction;
    public String endDate;
    public String nameDirection;
    public String nameStatus;
    public String nameType;
    public int period;
    public String prefixStartDate;
    public int sdocType;
    public String startDate;
    public int status;
    public String xannaText;
    public String link;

    public GetDictGraphTypeWorkCategory() {

    }

    /**
     * The fourth entry is link, matching its place in writeToParcel; an unparsable id stops
     * reading and leaves name, shortName and link null.
     */
    public GetDictGraphTypeWorkCategory(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.name = arr[1];
            this.shortName = arr[2];
            this.link = arr[3];
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                name,
                shortName,
                link
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDictGraphTypeWorkCategory> CREATOR = new Creator<GetDictGraphTypeWorkCategory>() {
        public GetDictGraphTypeWorkCategory createFromParcel(Parcel in) {
            return new GetDictGraphTypeWorkCategory(in);
        }

        public GetDictGraphTypeWorkCategory[] newArray(int size) {
            return new GetDictGraphTypeWorkCategory[size];
        }
    };
}
