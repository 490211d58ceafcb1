/*
 * Holds the four text views of one mark row, bound by ButterKnife from the row layout's ids in the
 * constructor; EduProRecyclerViewAdapter fills the mark, its value, the date label and the date in
 * onBindItemViewHolder.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class InfoEduViewHolder extends SectioningAdapter.ItemViewHolder {

	public Parcelable item;
	public final View mView;
	@BindView(R.id.date_mark) public TextView date;
	@BindView(R.id.mark) public TextView mark;
	@BindView(R.id.mark_value) public TextView markValue;
	@BindView(R.id.date_of_receive) public TextView dateOfReceive;

	public InfoEduViewHolder(final View view) {
		super(view);
		mView = view;
		ButterKnife.bind(this, view);
	}

	@Override
	public String toString() {
		return super.toString() + " ''";
	}

}
