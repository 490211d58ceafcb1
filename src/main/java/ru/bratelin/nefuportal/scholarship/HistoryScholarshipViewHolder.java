/*
 * Row holder for a sticky-header sectioned list that shows one past scholarship: its type, its
 * period and its sum. ButterKnife fills the three @BindView fields from the row view in the
 * constructor, and ScholarshipRecyclerViewAdapter sets their text for each row it binds.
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
 * Ячейка списка стипендий
 */

public class HistoryScholarshipViewHolder extends SectioningAdapter.ItemViewHolder{

    public final View mView;
    @BindView(R.id.textTypeScholarshipHistory)
    public TextView textTypeScholarshipHistory;

    @BindView(R.id.textPeriodScholarshipHistory)
    public TextView textPeriodScholarshipHistory;

    @BindView(R.id.textSumScholarshipHistory)
    public TextView textSumScholarshipHistory;

    public Parcelable item;

    public HistoryScholarshipViewHolder(View view) {
        super(view);
        mView = view;
        ButterKnife.bind(this, mView);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + textTypeScholarshipHistory.getText() + "'";
    }
}
