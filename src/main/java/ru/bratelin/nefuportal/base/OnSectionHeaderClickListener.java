package ru.bratelin.nefuportal.base;

/**
 * Receives p, section and id for header clicks.
 */
public interface OnSectionHeaderClickListener {
    //short click event listener
    void OnSectionHeaderClicked(int p, int section, int id);

    //long click event listener
    void OnSectionLongHeaderClicked(int p, int section, int id);
}
