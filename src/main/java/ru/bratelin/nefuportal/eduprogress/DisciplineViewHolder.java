/*
 * Holds a section header of a sectioned list, showing a Button that ButterKnife binds from id
 * button_edu_dis as the holder is built.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class DisciplineViewHolder extends SectioningAdapter.HeaderViewHolder {
    @BindView(R.id.button_edu_dis) public Button disciplineButton;

    public DisciplineViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
