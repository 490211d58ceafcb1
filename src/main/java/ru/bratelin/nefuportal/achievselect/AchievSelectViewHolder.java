/*
 * Holds one selectable row of a sectioned list; ButterKnife fills the checkbox from the row view's
 * checkText id as the holder is built.
 */
package ru.bratelin.nefuportal.achievselect;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class AchievSelectViewHolder extends SectioningAdapter.ItemViewHolder {
    @BindView(R.id.checkText) public CheckBox text;

    public AchievSelectViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
