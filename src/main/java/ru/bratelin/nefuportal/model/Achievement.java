/*
 * Models one portfolio achievement, passes it between Android components as a Parcel and converts
 * its start date between display and storage formats. Every field travels in one fixed-length
 * string array whose slot order is shared by writeToParcel and the Parcel constructor; numbers and
 * the flag are written as text and parsed back. startDate is kept in the Datasets.dateFormatDB
 * format. setStartDate converts into that format and getStartPeriod formats out of it, while
 * getEndPeriodFrom adds one year to a date in the Datasets.dateFormatPeriod format.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

public class Achievement implements Parcelable {
    /**
     * Array length for parceling; it must equal the 12 slots that writeToParcel fills.
     */
    static int size = 12;

    public int id;

    public String direction;    // полученное возможно индивидуальное достижение

    public String nameEvent;    // название мероприятия

    public String nameLevel;    // уровень мероприятия

    public String startDate;    // дата начала участия / дата события

    public String nameAction;   // действие: участие, соревнование

    public String nameResult;     // результат участия

    public String nameDoc;      // наименование и дата документа

    public String nameDegree;   // степень грамоты

    public String link;         // ссылка на ресурс

    public boolean hasScan;     // есть ли скан. копия

    public int portfolioWorkSubTypeId; // вид участия (справочник)


    public Achievement() {

    }

    /**
     * Slots are read in the order writeToParcel fills them, which is not declaration order
     * (nameResult comes before startDate). If a slot fails to parse, the fields assigned before it
     * keep their values and the rest stay at their defaults. No exception leaves the constructor.
     */
    public Achievement(Parcel parcel){
        String[] data = new String[size];
        try {
        parcel.readStringArray(data);

        this.id = Integer.valueOf(data[0]);

        this.direction = data[1];

        this.nameEvent = data[2];

        this.nameLevel = data[3];

        this.nameResult = data[4];

        this.startDate = data[5];

        this.nameAction = data[6];

        this.nameDegree = data[7];

        this.nameDoc = data[8];

        this.link = data[9];

        this.hasScan = Boolean.valueOf(data[10]);

        this.portfolioWorkSubTypeId = Integer.valueOf(data[11]);
        }
        catch (Exception e) {

        }

    }


    public static final Parcelable.Creator<Achievement> CREATOR = new Parcelable.Creator<Achievement>() {

        @Override
        public Achievement createFromParcel(Parcel source) {
            return new Achievement(source);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        String[] data = new String[size];

        data[0] = Integer.toString(id);

        data[1] = direction;

        data[2] = nameEvent;

        data[3] = nameLevel;

        data[4] = nameResult;

        data[5] = startDate;

        data[6] = nameAction;

        data[7] = nameDegree;

        data[8] = nameDoc;

        data[9] = link;

        data[10] = Boolean.toString(hasScan);

        data[11] = Integer.toString(portfolioWorkSubTypeId);

        out.writeStringArray(data);
    }

    /**
     * A null startDate is parsed as an empty string. Date.getYear counts from 1900, so a date in
     * year Y gives Y-1900: any year up to 1901 is treated as unset, as is a failed parse that
     * leaves the year at 0. Only a later date is formatted with the caller's format.
     */
    public String getStartPeriod(SimpleDateFormat format) {
        Date start_dt = null;
        int start_year = 0;
        try {
            Log.d("Achievement", String.format("%s", startDate));
            start_dt = Datasets.dateFormatDB.parse(startDate == null ? "" : startDate);
            start_year = start_dt.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(start_year <=1)
        {
            return "не установлена";
        }
        else
        {
            return format.format(start_dt);
        }
    }



    /**
     * On a parse failure startDate becomes empty; on success the caller's display format is
     * rewritten into the storage format.
     */
    public void setStartDate(String date_string, SimpleDateFormat df) {
        Date start_date = null;
        try {
            start_date = df.parse(date_string);
        } catch (ParseException e) {
            startDate = "";
        }
        if (start_date != null) {
            startDate = Datasets.dateFormatDB.format(start_date);
        }
    }

    /**
     * Calendar.YEAR holds the real year, so the check below is met mainly by a failed parse that
     * leaves 0. After the year is incremented, a lenient Calendar turns a 29 February into 1 March
     * of the following year.
     */
    public static String getEndPeriodFrom(String startDate) {
        int end_year=0, end_month=0, end_day=0;

        Calendar c = Calendar.getInstance();

        try {
            c.setTime(Datasets.dateFormatPeriod.parse(startDate));
            end_year = c.get(Calendar.YEAR);
            end_month = c.get(Calendar.MONTH);
            end_day = c.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(end_year<=1)
        {
            return "не установлена";
        }
        else
        {
            end_year++;
            c.set(end_year, end_month, end_day);
            Log.d("Achievement", c.toString());
            return Datasets.dateFormatPeriod.format(c.getTime());
        }
    }
}
