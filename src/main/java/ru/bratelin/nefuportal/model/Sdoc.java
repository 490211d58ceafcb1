/*
 * Holds a document record and makes it Parcelable. Type, direction and status are each kept as an
 * int code plus a display name, alongside dates, period, amount, currency and link. writeToParcel
 * turns all eighteen fields into strings, using Integer.toString and Float.toString for the
 * numeric ones. The Parcel constructor reads them back by position, parsing the same slots as
 * numbers.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Sdoc implements Parcelable {

    /**
     * Must equal the eighteen strings writeToParcel writes. A different length makes
     * readStringArray throw and leaves every field at its default.
     */
    static int size = 18;
    public int id;
    public String name;
    public String xannaText;
    public String category;
    public String date;
    public String startDate;
    public String endDate;
    public int sdocType;
    public String nameType;
    public int direction;
    public String nameDirection;
    public int status;
    public String nameStatus;
    public int period;
    public float amount;
    public String currency;
    public String prefixStartDate;
    public String link;

    public Sdoc() {
    }

    public Sdoc(Parcel parcel) {
        // Assignment stops at the first slot that fails to parse. For example, a non-numeric
        // sdocType at index 7 leaves it and all later fields at their defaults.
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.name = data[1];
            this.xannaText = data[2];
            this.category = data[3];
            this.date = data[4];
            this.startDate = data[5];
            this.endDate = data[6];
            this.sdocType = Integer.valueOf(data[7]);
            this.nameType = data[8];
            this.direction = Integer.valueOf(data[9]);
            this.nameDirection = data[10];
            this.status = Integer.valueOf(data[11]);
            this.nameStatus = data[12];

            this.period = Integer.valueOf(data[13]);
            // amount makes a text round trip: 1500.5f is written as "1500.5", and Float.valueOf
            // restores the same value.
            this.amount = Float.valueOf(data[14]);
            this.currency = data[15];
            this.prefixStartDate = data[16];
            this.link = data[17];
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
                name,
                xannaText,
                category,
                date,
                startDate,
                endDate,
                Integer.toString(sdocType),
                nameType,
                Integer.toString(direction),
                nameDirection,
                Integer.toString(status),
                nameStatus,

                Integer.toString(period),
                Float.toString(amount),
                currency,
                prefixStartDate,
                link});
    }

    public static final Creator<Sdoc> CREATOR = new Creator<Sdoc>() {
        @Override
        public Sdoc createFromParcel(Parcel source) {
            return new Sdoc(source);
        }

        @Override
        public Sdoc[] newArray(int size) {
            return new Sdoc[size];
        }
    };
}
