/*
 * Holds one application record with group, direction, status, semester and year plus two date
 * strings, and makes it Parcelable. The two int ids are written as decimal text, followed by six
 * string fields, and the Parcel constructor reads the same eight slots back by position.
 * getRequestDate and getChangeDate parse their strings with Datasets.dateFormatDB and reformat
 * them with the caller's pattern. Both return a placeholder string when the parsed year is
 * unusable.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

public class Pgas implements Parcelable {

    static int size = 8;

    public int id;
    public int groupId;
    public String directionName;
    public String changeDate;
    public String requestDateTime;
    public String statusName;
    public String semestr;
    public String year;

    public Pgas() {
    }

    public Pgas(int id, int groupId, String directionName, String changeDate, String requestDateTime, String statusName, String semestr, String year) {
        this.id = id;
        this.groupId = groupId;
        this.directionName = directionName;
        this.changeDate = changeDate;
        this.requestDateTime = requestDateTime;
        this.statusName = statusName;
        this.semestr = semestr;
        this.year = year;
    }

    public Pgas(Parcel parcel) {
        // A wrong array length or a non-numeric id stops assignment at that point. The exception
        // is swallowed and the remaining fields keep their defaults.
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.groupId = Integer.valueOf(data[1]);
            this.directionName = data[2];
            this.changeDate = data[3];
            this.requestDateTime = data[4];
            this.statusName = data[5];
            this.semestr = data[6];
            this.year = data[7];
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
                Integer.toString(groupId),
                directionName,
                changeDate,
                requestDateTime,
                statusName,
                semestr,
                year});
    }

    public static final Creator<Pgas> CREATOR = new Creator<Pgas>() {
        @Override
        public Pgas createFromParcel(Parcel source) {
            return new Pgas(source);
        }

        @Override
        public Pgas[] newArray(int size) {
            return new Pgas[size];
        }
    };

    public String getRequestDate(SimpleDateFormat simpleDateFormat)
    {
        // An empty requestDateTime yields an empty string rather than the placeholder.
        // getChangeDate has no such check and goes straight to parsing.
        if (requestDateTime.length() == 0)
            return "";

        Date date = null;
        int year = 0;
        try {
            date = Datasets.dateFormatDB.parse(requestDateTime);
            year = date.getYear();
        } catch (ParseException e) {
        }

        // getYear returns the year minus 1900, so a failed parse (year left at 0) and any date in
        // year 1901 or earlier both return the placeholder.
        if (year <= 1)
            return "не установлена";
        else
            return simpleDateFormat.format(date);
    }

    public String getChangeDate(SimpleDateFormat simpleDateFormat) {
        Date date = null;
        int year = 0;
        try {
            date = Datasets.dateFormatDB.parse(changeDate);
            year = date.getYear();
        } catch (ParseException e) {
        }

        if (year <= 1)
            return "не установлена";
        else
            return simpleDateFormat.format(date);
    }
}
