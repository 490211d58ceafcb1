/*
 * Holds one item row of a sectioned list, with its col TextView bound by ButterKnife from id
 * table_education_plan_table_col when the holder is constructed.
 */
package ru.bratelin.nefuportal.education;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class EducationPlanColViewHolder extends SectioningAdapter.ItemViewHolder {
    @BindView(R.id.table_education_plan_table_col) public TextView col;

    public EducationPlanColViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
