/*
 * Represents one scheduled event with place, category, person and start and end times, and carries
 * it between Android components through a Parcel. writeToParcel turns the twelve fields into
 * strings in a fixed order, formatting date with Datasets.dateFormat. The Parcel constructor reads
 * that order back and parses date with the same formatter, so the two methods must stay in step.
 * isTime combines date with the hour and minute of timeBegin to decide whether the event is still
 * ahead of the current moment.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import ru.bratelin.nefuportal.model.storage.Datasets;

public class ItemEvent implements Parcelable {

    /**
     * Number of strings in the flattened form. It must equal the array length writeToParcel
     * writes, because readStringArray fills a preallocated array of this size.
     */
    static int size = 12;
    public int id;
    public String building;
    public String category;
    public Date date;
    public String description;
    public String fio;
    public String fullDescription;
    public int personId;
    public String room;
    public String timeBegin;
    public String timeEnd;
    public String typeWorkName;

    public ItemEvent() {
    }

    public ItemEvent(int id, String building, String category, Date date, String description, String fio, String fullDescription, int personId, String room, String timeBegin, String timeEnd, String typeWorkName) {
        this.id = id;
        this.building = building;
        this.category = category;
        this.date = date;
        this.description = description;
        this.fio = fio;
        this.fullDescription = fullDescription;
        this.personId = personId;
        this.room = room;
        this.timeBegin = timeBegin;
        this.timeEnd = timeEnd;
        this.typeWorkName = typeWorkName;
    }

    public ItemEvent(Parcel parcel) {
        // Fields are assigned in order, so a failure at one index leaves that field and all later
        // ones at their defaults. Such a failure can be a bad number, an unparsable date or a
        // wrong array length, and the exception is swallowed.
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);
            this.id = Integer.valueOf(data[0]);
            this.building = data[1];
            this.category = data[2];
            this.date = Datasets.dateFormat.parse(data[3]);
            this.description = data[4];
            this.fio = data[5];
            this.fullDescription = data[6];
            this.personId = Integer.valueOf(data[7]);
            this.room = data[8];
            this.timeBegin = data[9];
            this.timeEnd = data[10];
            this.typeWorkName = data[11];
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
                building,
                category,
                Datasets.dateFormat.format(date),
                description,
                fio,
                fullDescription,
                Integer.toString(personId),
                room,
                timeBegin,
                timeEnd,
                typeWorkName
        });
    }

    public boolean isTime() {
        Calendar times = Calendar.getInstance();
        Date now = times.getTime();
        // Start from the event's calendar day. The hour and minute are overwritten below, while
        // seconds and milliseconds come from date as stored.
        times.setTime(date);

        // timeBegin is read by position as HH:MM. For "09:30", substring(0, 2) gives 9 and
        // substring(3, 5) gives 30.
        int h = Integer.parseInt(timeBegin.substring(0, 2));
        int m = Integer.parseInt(timeBegin.substring(3, 5));

        Log.d("RRR", String.format("%d:%d", h, m));

        times.set(Calendar.HOUR_OF_DAY, h);
        times.set(Calendar.MINUTE, m);

        Date dateEvent = times.getTime();

        Log.d("RRR", String.format("%s - %s", now.toString(), dateEvent.toString()));

        // True only when the combined start is strictly later than now, so an event starting at
        // this instant or earlier yields false.
        return dateEvent.after(now);
    }

    public static final Creator<ItemEvent> CREATOR = new Creator<ItemEvent>() {
        @Override
        public ItemEvent createFromParcel(Parcel source) {
            return new ItemEvent(source);
        }

        @Override
        public ItemEvent[] newArray(int size) {
            return new ItemEvent[size];
        }
    };
}
