package ru.bratelin.nefuportal.base;

/**
 * Receives the position and id for short and long clicks.
 */
public interface OnRecyclerViewItemClickListener {
    //short click event listener
    void onRecyclerViewItemClicked(int position, int id);

    //long click event listener
    void onRecyclerViewLongItemClicked(int position, int id);
}
