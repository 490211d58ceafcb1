/*
 * Holds a section header of a sectioned list whose Spinner ButterKnife binds from id spinner_edu
 * when the holder is constructed.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.view.View;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class SemesterViewHolder extends SectioningAdapter.HeaderViewHolder {
    @BindView(R.id.spinner_edu) public Spinner semesterSpinner;

    public SemesterViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
