package ru.bratelin.nefuportal.base;

/**
 * Receives p, section and id for item clicks.
 */
public interface OnSectionItemClickListener {
    //short click event listener
    void OnSectionItemClicked(int p, int section, int id);

    //long click event listener
    void OnSectionLongItemClicked(int p, int section, int id);
}
