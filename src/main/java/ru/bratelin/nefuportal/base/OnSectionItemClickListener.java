package ru.bratelin.nefuportal.base;

/**
 * Receives section, item and id for item clicks.
 */
public interface OnSectionItemClickListener {
    //short click event listener
    void OnSectionItemClicked(int section, int item, int id);

    //long click event listener
    void OnSectionLongItemClicked(int section, int item, int id);
}
