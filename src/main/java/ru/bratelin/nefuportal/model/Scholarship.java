/*
 * Holds a scholarship or grant record (amount, direction, type, status and three date strings). It
 * moves through a Parcel as eight strings in declaration order, with no numeric conversion since
 * every field is a String. getStartDate and getEndDate parse dateStart and dateEnd with
 * Datasets.dateFormatDB and reformat them with the caller's pattern. They fall back to a fixed
 * placeholder when the date fails to parse or its year is too early.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

public class Scholarship implements Parcelable {
    public String cost;
    public String dateEnd;
    public String dateStart;
    public String direction;
    public String grantsTypeId;
    public String grantTypeName;
    public String registeredDate;
    public String status;

    static int size = 8;

    public Scholarship() {
    }


    public Scholarship(String cost, String dateEnd, String dateStart, String direction, String grantsTypeId, String grantTypeName, String registeredDate, String status) {
        this.cost = cost;
        this.dateEnd = dateEnd;
        this.dateStart = dateStart;
        this.direction = direction;
        this.grantsTypeId = grantsTypeId;
        this.grantTypeName = grantTypeName;
        this.registeredDate = registeredDate;
        this.status = status;
    }

    public Scholarship(Parcel parcel) {
        // If readStringArray throws, for example on a length mismatch, the exception is swallowed
        // before any assignment and all fields stay null.
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.cost = data[0];
            this.dateEnd = data[1];
            this.dateStart = data[2];
            this.direction = data[3];
            this.grantsTypeId = data[4];
            this.grantTypeName = data[5];
            this.registeredDate = data[6];
            this.status = data[7];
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
                this.cost,
                this.dateEnd,
                this.dateStart,
                this.direction,
                this.grantsTypeId,
                this.grantTypeName,
                this.registeredDate,
                this.status});
    }

    public static final Creator<Scholarship> CREATOR = new Creator<Scholarship>() {
        @Override
        public Scholarship createFromParcel(Parcel source) {
            return new Scholarship(source);
        }

        @Override
        public Scholarship[] newArray(int size) {
            return new Scholarship[size];
        }
    };

    public String getStartDate(SimpleDateFormat simpleDateFormat) {
        Date date = null;
        int year = 0;
        try {
            date = Datasets.dateFormatDB.parse(dateStart);
            year = date.getYear();
        } catch (ParseException e) {
        }

        // getYear counts from 1900, so a failed parse (year left at 0) or a date in year 1901 or
        // earlier returns the placeholder instead of being formatted.
        if (year <= 1)
            return "не установлена";
        else
            return simpleDateFormat.format(date);
    }

    public String getEndDate(SimpleDateFormat simpleDateFormat)
    {
        Date date = null;
        int year = 0;
        try {
            date = Datasets.dateFormatDB.parse(dateEnd);
            year = date.getYear();
        } catch (ParseException e) {
        }

        // Applies the same check as getStartDate to dateEnd, so an unparsable dateEnd also yields
        // the placeholder.
        if (year <= 1)
            return "не установлена";
        else
            return simpleDateFormat.format(date);
    }
}
