/*
 * Holds the views of one discipline row of the education plan, with a discipline name and a
 * semester, for the adapter to fill when it binds a data row.
 */
package ru.bratelin.nefuportal.education;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class EducationPlanDisciplineViewHolder extends SectioningAdapter.ItemViewHolder {
    public final View mView;

    @BindView(R.id.discipline_in_plan)
    public TextView discipline;

    @BindView(R.id.semester_in_plan)
    public TextView semester;

    public Parcelable item;

    public EducationPlanDisciplineViewHolder(View view) {
        super(view);

        mView = view;
        // ButterKnife.bind assigns both @BindView fields before the constructor returns, so the
        // adapter can set text on a holder as soon as it is created.
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " ''";
    }


}
