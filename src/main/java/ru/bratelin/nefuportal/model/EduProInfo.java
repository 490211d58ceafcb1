/*
 * Holds one course result (several score counts, the mark, its description and its date) and
 * passes it between Android components as a Parcel. writeToParcel turns the eight integers into
 * decimal strings and puts them, with the two strings, into a ten-slot array; the Parcel
 * constructor parses the same slots back in the same order. getMarkDate reads markDate in the
 * Datasets.dateFormatDB storage format and renders it with a format chosen by the caller, or
 * returns a placeholder when there is no usable date.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

public class EduProInfo implements Parcelable {
    /**
     * Array length for parceling; it must equal the ten slots that writeToParcel fills.
     */
    static int size = 10;

    /**
     *id курса дисциплины
     */
    public int id;

    /**
     * фактический балл
     */
    public int actualBall;

    /**
     * итоговая оценка
     */
    public int markValue;

    /**
     * кол-во баллов в результирующей оценке
     */
    public int resultBalls;

    /**
     * дополнительные баллы
     */
    public int dopBall;

    /**
     * баллы за семестровый контроль
     */
    public int semestrControlBall;

    /**
     * всего баллов
     */
    public int totalBalls;

    /**
     * всего баллов на экзамене
     */
    public int totalBallsExam;

    /**
     * описание оценки
     */
    public String markDescription;

    /**
     * дата оценки
     */
    public String markDate;

    /**
     * конструктор класса
     */
    public EduProInfo() {
    }

    //конструктор по параметрам
    public EduProInfo(int id, int actualBall, int markValue, int resultBalls, int dopBall, int semestrControlBall, int totalBalls, int totalBallsExam, String markDescription, String markDate){
        this.id = id;
        this.actualBall = actualBall;
        this.markValue = markValue;
        this.resultBalls = resultBalls;
        this.dopBall = dopBall;
        this.semestrControlBall = semestrControlBall;
        this.totalBalls = totalBalls;
        this.totalBallsExam = totalBallsExam;
        this.markDescription = markDescription;
        this.markDate = markDate;
    }



    /**
     * Integers are parsed in slot order, and the first one that fails stops the reading. Earlier
     * fields are then set, later ones stay 0 or null, and the exception does not leave the
     * constructor.
     */
    public EduProInfo(Parcel parcel){
        String[] data = new String[size];
        try
        {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.actualBall = Integer.valueOf(data[1]);
            this.markValue = Integer.valueOf(data[2]);
            this.resultBalls = Integer.valueOf(data[3]);
            this.dopBall = Integer.valueOf(data[4]);
            this.semestrControlBall = Integer.valueOf(data[5]);
            this.totalBalls = Integer.valueOf(data[6]);
            this.totalBallsExam = Integer.valueOf(data[7]);
            this.markDescription = data[8];
            this.markDate = data[9];
        }
        catch (Exception e)
        {}
    }


    public static final Parcelable.Creator<EduProInfo> CREATOR = new Parcelable.Creator<EduProInfo>()
    {
        @Override
        public EduProInfo createFromParcel(Parcel source)
        {
            return new EduProInfo(source);
        }

        @Override
        public EduProInfo[] newArray(int size)
        {
            return new EduProInfo[size];
        }
    };


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        String[] data = new String[size];
        data[0] = Integer.toString(id);
        data[1] = Integer.toString(actualBall);
        data[2] = Integer.toString(markValue);
        data[3] = Integer.toString(resultBalls);
        data[4] = Integer.toString(dopBall);
        data[5] = Integer.toString(semestrControlBall);
        data[6] = Integer.toString(totalBalls);
        data[7] = Integer.toString(totalBallsExam);
        data[8] = markDescription;
        data[9] = markDate;
        out.writeStringArray(data);
    }

    public String getMarkDate(SimpleDateFormat format) {
        Date markdate_dt = null;
        int markdate_year = 0;
        try {
            // A null markDate is parsed as an empty string rather than passed as null.
            markdate_dt = Datasets.dateFormatDB.parse(markDate == null ? "" : markDate);
            markdate_year = markdate_dt.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date.getYear counts from 1900, so a date in year Y gives Y-1900. A failed parse (year 0)
        // or a date in 1901 or earlier gives the placeholder; any later date is formatted with the
        // caller's format.
        if(markdate_year <=1)
        {
            return "не установлена";
        }
        else
        {
            return format.format(markdate_dt);
        }
    }
}
