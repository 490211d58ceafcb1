/*
 * Callback reporting a Parcelable item together with a checked flag.
 */
package ru.bratelin.nefuportal.base;

import android.os.Parcelable;

public interface OnItemCheckListener {
    void onItemCheckListener(Parcelable item, boolean checked);
}
