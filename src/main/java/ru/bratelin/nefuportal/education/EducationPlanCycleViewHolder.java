/*
 * Holds one item row of a sectioned list whose title TextView ButterKnife binds from id
 * table_education_plan_table_title_form; binding fails if the row view lacks it.
 */
package ru.bratelin.nefuportal.education;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class EducationPlanCycleViewHolder extends SectioningAdapter.ItemViewHolder {
    @BindView(R.id.table_education_plan_table_title_form) public TextView educationPlanCycleTitle;

    public EducationPlanCycleViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
