/*
 * Section header holder for the sticky-header SectioningAdapter, with three TextViews (top, left
 * and right) that ButterKnife binds in the constructor. toString adds the top text for debugging.
 */
package ru.bratelin.nefuportal.base.holder;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
    public final View mView;

    @BindView(R.id.textLeft) public TextView textLeft;
    @BindView(R.id.textRight) public TextView textRight;
    @BindView(R.id.textTop) public TextView textTop;

    public Parcelable item;

    public HeaderViewHolder(View view) {
        super(view);
        mView = view;
        // Fills textLeft, textRight and textTop; they stay null until this runs.
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + textTop.getText() + "'";
    }
}
