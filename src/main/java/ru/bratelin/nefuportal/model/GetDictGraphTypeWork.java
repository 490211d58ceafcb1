/*
 * Holds one record with many display fields, such as a color string. Only id, name, shortName,
 * typeWorkCategoryId, icon, color and link survive a Parcel round trip: writeToParcel stores these
 * seven as strings and the Parcel constructor, via CREATOR, reads them back by position. getColor
 * turns the stored color text into an Android color int.
 */
package ru.bratelin.nefuportal.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class GetDictGraphTypeWork implements Parcelable {
    static int size = 7;

    public int id;
    public String name;
    public String shortName;
    public String typeWorkCategoryId;
    public String icon;
    public String color;
    /**
     * Fields from here through nameType, and xannaText, are not written by writeToParcel, so a
     * copy built from a Parcel has them at their defaults.
     */
    public int direction;
    public String nameDirection;
    public String category;
    public int status;
    public String nameStatus;
    public float amount;
    public String startDate;
    public String endDate;
    public String prefixStartDate;
    public String currency;
    public int period;
    public int sdocType;
    public String date;
    public String nameType;
    public String link;

    public String xannaText;

    public GetDictGraphTypeWork() {

    }

    public GetDictGraphTypeWork(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.name = arr[1];
            this.shortName = arr[2];
            this.typeWorkCategoryId = arr[3];
            this.icon = arr[4];
            this.color = arr[5];
            this.link = arr[6];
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
                typeWorkCategoryId,
                icon,
                color,
                link
        };
        out.writeStringArray(arr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDictGraphTypeWork> CREATOR = new Creator<GetDictGraphTypeWork>() {
        public GetDictGraphTypeWork createFromParcel(Parcel in) {
            return new GetDictGraphTypeWork(in);
        }

        public GetDictGraphTypeWork[] newArray(int size) {
            return new GetDictGraphTypeWork[size];
        }
    };

    /**
     * Uses Color.parseColor, which accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for text it cannot read.
     */
    public int getColor() {
        return Color.parseColor(color);
    }
}
