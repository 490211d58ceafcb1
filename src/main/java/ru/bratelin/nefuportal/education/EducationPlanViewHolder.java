/*
 * Holds the views of the plan's header row: a title and the discipline and semester column titles.
 * The adapter sets the title when it creates the holder, and fills both column titles when it
 * binds the header row.
 */
package ru.bratelin.nefuportal.education;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class EducationPlanViewHolder extends SectioningAdapter.ItemViewHolder {
    public final View mView;

    @BindView(R.id.title_education_plan)
    public TextView educationPlanTitle;

    @BindView(R.id.table_education_plan_table_title_discipline)
    public TextView discipline;

    @BindView(R.id.table_education_plan_table_title_semester)
    public TextView semester;

    public Parcelable item;

    public EducationPlanViewHolder(View view) {
        super(view);

        mView = view;
        // ButterKnife.bind fills all three @BindView fields before the constructor returns, so
        // onCreateItemViewHolder can set the title on the new holder straight away.
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " ''";
    }


}
