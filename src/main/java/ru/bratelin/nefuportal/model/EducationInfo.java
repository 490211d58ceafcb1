/*
 * Holds a student's education details as text descriptions plus an id and passes them between
 * Android components as a Parcel. Each field takes one slot of a nine-slot string array, with the
 * id written as decimal text. The slot order is dir, profile, qualification, form, tech, years,
 * faculty, cafedra, which matches the full constructor's parameter order but not the field
 * declaration order.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EducationInfo implements Parcelable {
    /**
     * Must equal the nine slots that writeToParcel fills.
     */
    static int size = 9;

    /**
     * id информации об обучении
     */
    public int id;

    /**
     * Travels in slot 6 of the parcel array.
     */
    public String yearsDescription;

    /**
     * Квалификация
     */
    public String qualificationDescription;

    /**
     * Направление
     */
    public String dirDescription;

    /**
     * Форма обучения
     */
    public String formDescription;

    /**
     * Travels in slot 5 of the parcel array.
     */
    public String techDescription;

    /**
     * Профиль
     */
    public String profileDescription;

    /**
     * Факультет
     */
    public String facultyDescription;

    /**
     * Кафедра
     */
    public String cafedraDescription;


    /**
     * конструктор класса
     */
    public EducationInfo() {
    }

    /**
     * Parameters follow parcel slot order rather than field declaration order. Every parameter
     * after ID is a String, so a call with the arguments in the wrong order still compiles and
     * silently swaps values.
     */
    public EducationInfo(int ID, String dirDescription, String profileDescription, String qualificationDescription, String formDescription, String techDescription, String yearsDescription, String facultyDescription, String cafedraDescription){
        this.id = ID;
        this.dirDescription = dirDescription;
        this.profileDescription = profileDescription;
        this.qualificationDescription = qualificationDescription;
        this.formDescription = formDescription;
        this.techDescription = techDescription;
        this.yearsDescription = yearsDescription;
        this.facultyDescription = facultyDescription;
        this.cafedraDescription = cafedraDescription;
    }

    /**
     * Only the id is parsed. If it is not numeric, the exception is swallowed before any
     * description is read, leaving id 0 and every description null.
     */
    public EducationInfo(Parcel parcel){
        String[] data = new String[size];
        try
        {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.dirDescription = data[1];
            this.profileDescription = data[2];
            this.qualificationDescription = data[3];
            this.formDescription = data[4];
            this.techDescription = data[5];
            this.yearsDescription = data[6];
            this.facultyDescription = data[7];
            this.cafedraDescription = data[8];
        }
        catch (Exception e)
        {}
    }


    public static final Parcelable.Creator<EducationInfo> CREATOR = new Parcelable.Creator<EducationInfo>()
    {
        @Override
        public EducationInfo createFromParcel(Parcel source) {
            return new EducationInfo(source);
        }

        @Override
        public EducationInfo[] newArray(int size) {
            return new EducationInfo[size];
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
        data[1] = dirDescription;
        data[2] = profileDescription;
        data[3] = qualificationDescription;
        data[4] = formDescription;
        data[5] = techDescription;
        data[6] = yearsDescription;
        data[7] = facultyDescription;
        data[8] = cafedraDescription;
        out.writeStringArray(data);
    }


}
