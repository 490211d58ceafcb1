/*
 * Holds a display name and a selected flag for one entry of SpinnerCheckAdapter.
 */
package ru.bratelin.nefuportal.adapter;

public class ItemCheck {

    public String name;
    public boolean selected;

    public ItemCheck(String name, boolean selected) {
        super();
        this.name = name;
        this.selected = selected;
    }

}
