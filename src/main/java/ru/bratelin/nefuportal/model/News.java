/*
 * Represents a news announcement whose fields are all strings, so parceling writes and reads them
 * directly in the same eight-slot order with no conversion. shortText builds a list preview from
 * details. getDate parses dateBegin with Datasets.dateFormatDB, reformats it with a
 * caller-supplied pattern, and substitutes a fixed placeholder when the date cannot be used.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

public class News implements Parcelable {

    static int size = 8;
    public String annotation;
    public String announcementId;
    public String author;
    public String dateBegin;
    public String dateEnd;
    public String details;
    public String dictAnnouncementTypeId;
    public String title;

    /**
     * Only title, dateBegin and details are set here. The other five fields stay null and are
     * written as null entries when parceled.
     */
    public News(String dateBegin, String title, String details) {
        this.title = title;
        this.dateBegin = dateBegin;
        this.details = details;
    }

    public News(Parcel parcel) {
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.annotation = data[0];
            this.announcementId = data[1];
            this.author = data[2];
            this.dateBegin = data[3];
            this.dateEnd = data[4];
            this.details = data[5];
            this.dictAnnouncementTypeId = data[6];
            this.title = data[7];
        } catch (Exception ignored) {

        }
    }

    public String date() {
        return dateBegin;
    }

    public String shortText() {
        String res = details;
        // Cuts details to its first 50 characters, and "..." is appended in every case. A
        // 120-character text becomes 53 characters; a 10-character one becomes 13.
        if (res.length() > 50)
            res = res.substring(0, 50);

        return res + "...";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(new String[]{
                annotation,
                announcementId,
                author,
                dateBegin,
                dateEnd,
                details,
                dictAnnouncementTypeId,
                title});
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public String getDate(SimpleDateFormat simpleDateFormat) {
        Date date = null;
        int year = 0;
        try {
            date = Datasets.dateFormatDB.parse(dateBegin);
            year = date.getYear();
        } catch (ParseException e) {
        }

        // Date.getYear counts from 1900, so year <= 1 covers a failed parse (year still 0) and any
        // parsed date whose year is 1901 or earlier. For example, a date in year 1 gives -1899.
        if (year <= 1)
            return "не установлена";
        else
            return simpleDateFormat.format(date);
    }
}
