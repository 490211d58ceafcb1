/*
 * Records a plan entry (id, discipline name, semester numbers and cycle) and passes it between
 * Android components as a Parcel. The semester list travels as its toString text, for example "[1,
 * 2]", and the Parcel constructor scans the integers back out of that text.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class EducationPlanInfo implements Parcelable {
    static int size = 4;

    /**
     * id учебного плана
     */
    public int id;

    /**
     * название дисциплины
     */
    public String discipline;

    /**
     * номер(а) семестра
     */
    public List<Integer> semester;

    /**
     * цикл
     */
    public String cycle;


    /**
     * конструктор класса
     */
    public EducationPlanInfo() {
    }

    //конструктор по параметрам
    public EducationPlanInfo(int ID, String discipline, List<Integer> semester, String cycle){
        this.id = ID;
        this.discipline = discipline;
        this.semester = semester;
        this.cycle = cycle;
    }

    /**
     * If the id slot fails to parse, the exception is swallowed before the list is created, so
     * semester stays null.
     */
    public EducationPlanInfo(Parcel parcel){
        String[] data = new String[size];
        try
        {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.discipline = data[1];
            this.semester = new ArrayList<>();
            // список записан как "[1, 2]": скобки и запятые считаются разделителями
            Scanner sc=new Scanner(data[2]).useDelimiter("[\\[\\],\\s]+");
            // hasNextInt stops at the first token that is not an integer. For "[3, 5]", the
            // delimiters drop "[", ", " and "]", giving 3 and then 5. An empty list is written as
            // "[]", which yields no tokens and leaves semester empty.
            while(sc.hasNextInt()){
                semester.add(sc.nextInt());
            }
            this.cycle = data[3];
        }
        catch (Exception e)
        {}
    }


    public static final Parcelable.Creator<EducationPlanInfo> CREATOR = new Parcelable.Creator<EducationPlanInfo>()
    {
        @Override
        public EducationPlanInfo createFromParcel(Parcel source) {
            return new EducationPlanInfo(source);
        }

        @Override
        public EducationPlanInfo[] newArray(int size)
        {
            return new EducationPlanInfo[size];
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
        // semester must be non-null here, because toString is called on it.
        String[] data = new String[size];
        data[0] = Integer.toString(id);
        data[1] = discipline;
        data[2] = semester.toString();
        data[3] = cycle;
        out.writeStringArray(data);
    }
}
