/*
 * Row holder for a sticky-header sectioned list that shows one scholarship candidate entry in
 * three text views: type, date and direction. The constructor keeps the row view and has
 * ButterKnife fill the @BindView fields from it, so those fields can be used only once
 * construction is done.
 */
package ru.bratelin.nefuportal.scholarship;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

/**
 * Ячейка списка претендентов на стипендию
 */

public class ChallengerScholarshipViewHolder extends SectioningAdapter.ItemViewHolder {

    public final View mView;

    @BindView(R.id.textTypeScholarshipChallenger)
    public TextView textTypeScholarshipChallenger;

    @BindView(R.id.textDateScholarshipChallenger)
    public TextView textDateScholarshipChallenger;

    @BindView(R.id.textDirectScholarshipChallenger)
    public TextView textDirectScholarshipChallenger;

    public Parcelable item;

    public ChallengerScholarshipViewHolder(View view) {
        super(view);
        mView = view;
        ButterKnife.bind(this, mView);
    }

    @Override
    public String toString() {
        // Reads the bound type view, so it needs the binding from the constructor to be in place.
        return super.toString() + " '" + textTypeScholarshipChallenger.getText() + "'";
    }
}
