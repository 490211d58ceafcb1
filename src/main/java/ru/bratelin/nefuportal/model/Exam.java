/*
 * Holds one exam record and passes it between Android components as a fixed fifteen-string array.
 * writeToParcel turns the numbers and the flag into text, in the order of the comment above the
 * class. The Parcel constructor, reached through CREATOR, reads them back by index. getDateString
 * and getPlace build display text, the first by parsing examDate with the shared Datasets formats.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

//id, buildingName, courseNum, examDate, examPersonId, fio, locked, roomId, roomName, sessionBegin, sessionEnd,
// subjectKafedra, subjectName, subjectType, workPlanSubjectItemId
public class Exam implements Parcelable {
    /**
     * Must equal the length of the array built in writeToParcel, since readStringArray fills a
     * preallocated array of this length.
     */
    static int size = 15;

    public int id;
    public String buildingName;
    public int courseNum;
    public String examDate;
    public int examPersonId;
    public String fio;
    public boolean locked;
    public int roomId;
    public String roomName;
    public String sessionBegin;
    public String sessionEnd;
    public String subjectKafedra;
    public String subjectName;
    public int subjectType;
    public int workPlanSubjectItemId;



    public Exam() {

    }

    /**
     * Fields are assigned in index order. If a number fails to parse, for example when arr[2] is
     * null, the fields read before it keep their values and all later ones stay at their defaults.
     */
    public Exam(Parcel in) {
        String[] arr = new String[size];
        try {
            in.readStringArray(arr);
            this.id = Integer.valueOf(arr[0]);
            this.buildingName = arr[1];
            this.courseNum = Integer.valueOf(arr[2]);
            this.examDate = arr[3];
            this.examPersonId = Integer.valueOf(arr[4]);
            this.fio = arr[5];
            this.locked = Boolean.valueOf(arr[6]);
            this.roomId = Integer.valueOf(arr[7]);
            this.roomName = arr[8];
            this.sessionBegin = arr[9];
            this.sessionEnd = arr[10];
            this.subjectKafedra = arr[11];
            this.subjectName = arr[12];
            this.subjectType = Integer.valueOf(arr[13]);
            this.workPlanSubjectItemId = Integer.valueOf(arr[14]);
        } catch (Exception e) {
            //nothing
        }
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        String[] arr = new String[]{
                Integer.toString(id),
                buildingName,
                Integer.toString(courseNum),
                examDate,
                Integer.toString(examPersonId),
                fio,
                Boolean.toString(locked),
                Integer.toString(roomId),
                roomName,
                sessionBegin,
                sessionEnd,
                subjectKafedra,
                subjectName,
                Integer.toString(subjectType),
                Integer.toString(workPlanSubjectItemId)
        };
        out.writeStringArray(arr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Exam> CREATOR = new Parcelable.Creator<Exam>() {
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    /**
     * Returns placeholder text when examDate cannot be parsed, since y then stays 0. It also
     * returns it when the parsed year is 1901 or earlier, because getYear counts from 1900; a date
     * in 2016 gives 116 and is formatted with Datasets.dateFormat.
     */
    public String getDateString() {
        int y = 0;
        Date date = null;
        try {
            date = Datasets.dateFormatDB.parse(this.examDate);
            y=date.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (y<=1)
            return "не установлена";
        else
            return Datasets.dateFormat.format(date);
    }

    /**
     * Joins the building and room parts, adding the comma only when both are non-empty; with only
     * buildingName "5" the result is "Корп. 5", and with neither it is empty.
     */
    public String getPlace() {
        String result = "";
        if (buildingName != null && buildingName.length()>0)
            result = "Корп. "+buildingName;
        if (roomName != null && roomName.length()>0) {
            if (result.length()>0)
                result += ", ";
            result += " каб. "+roomName;
        }
        return result;
    }
}
