package ru.bratelin.nefuportal.base;

/**
 * Receives section, headerType and id for header clicks.
 */
public interface OnSectionHeaderClickListener {
    //short click event listener
    void OnSectionHeaderClicked(int section, int headerType, int id);

    //long click event listener
    void OnSectionLongHeaderClicked(int section, int headerType, int id);
}
