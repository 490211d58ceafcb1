/*
 * Callback that passes a single Parcelable item to its implementer.
 */
package ru.bratelin.nefuportal.base;

import android.os.Parcelable;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(Parcelable item);
}
