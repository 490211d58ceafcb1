/*
 * Groups a list of Parcelable items with an optional header and footer, both null until set.
 * getItems returns the live list, and setItems swaps in the caller's list. Later addItem,
 * removeItem, count and clear calls all act on whichever list was set last.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcelable;

import java.util.ArrayList;

public class Section {
    private Parcelable header = null;
    private Parcelable footer = null;
    private ArrayList<Parcelable> items = new ArrayList<>();

    public Parcelable getHeader() {
        return header;
    }

    public void setHeader(Parcelable header) {
        this.header = header;
    }

    public Parcelable getFooter() {
        return footer;
    }

    public void setFooter(Parcelable footer) {
        this.footer = footer;
    }

    public Parcelable getItem(int position) {
        return items.get(position);
    }

    public void addItem(Parcelable item) {
        items.add(item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public ArrayList<Parcelable> getItems() {
        return items;
    }

    public void setItems(ArrayList<Parcelable> items) {
        this.items = items;
    }

    public int count() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

}
