/*
 * Holds the views of one exam row. ButterKnife.bind fills the four TextViews through the matching
 * ExamViewHolder_ViewBinding, and ExamRecyclerViewAdapter.onBindItemViewHolder then sets their
 * text. The binding happens in the constructor, so the fields are ready as soon as the holder
 * exists.
 */
package ru.bratelin.nefuportal.exam;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class ExamViewHolder extends SectioningAdapter.ItemViewHolder {
    @BindView(R.id.textDisExam) public TextView textDisExam;
    @BindView(R.id.textFioExam) public TextView textFioExam;
    @BindView(R.id.textTimeExam) public TextView textTimeExam;
    @BindView(R.id.textAudExam) public TextView textAudExam;

    public final View mView;
    public Parcelable item;

    public ExamViewHolder(View view) {
        super(view);
        mView = view;
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " ''";
    }
}
