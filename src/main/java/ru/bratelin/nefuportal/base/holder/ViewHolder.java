/*
 * Plain RecyclerView holder that keeps its root view in mView and has a Parcelable item slot;
 * toString adds nothing to the base.
 */
package ru.bratelin.nefuportal.base.holder;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    public final View mView;

    public Parcelable item;

    public ViewHolder(View view) {
        super(view);
        mView = view;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
