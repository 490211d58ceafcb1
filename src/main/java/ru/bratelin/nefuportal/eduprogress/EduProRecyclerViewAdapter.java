/*
 * Maps the shared list of model sections onto the sticky-headers SectioningAdapter. Section 0 gets
 * a semester spinner header (type 0) and every later section a discipline button header (type 1);
 * items are EduProInfo mark rows and footers show no-data text. Header interactions go to the
 * listener passed to setOnHeaderClickListener, which must be set before headers are bound because
 * the handlers call it directly. The add, clear and delete helpers change mSections and send the
 * matching fine-grained notification, and the init flag keeps a new spinner's first selection from
 * counting as a pick.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.adapter.ItemCheck;
import ru.bratelin.nefuportal.adapter.SpinnerCheckAdapter;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionHeaderClickListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.OnSwipeTouchListener;
import ru.bratelin.nefuportal.base.holder.FooterNoDataViewHolder;
import ru.bratelin.nefuportal.model.Discipline;
import ru.bratelin.nefuportal.model.EduProInfo;
import ru.bratelin.nefuportal.model.Footer;
import ru.bratelin.nefuportal.model.Semester;
import ru.bratelin.nefuportal.model.storage.Datasets;

public class EduProRecyclerViewAdapter extends SectioningAdapter {

	private static final String TAG = "TEST_EduProViewAdapter";

	// Fully qualified: SectioningAdapter declares its own inner Section class
	private final List<ru.bratelin.nefuportal.model.Section> mSections;
	private final OnListFragmentInteractionListener mListener;
	private OnSwipeTouchListener mSwipeListener;
	private OnSectionHeaderClickListener clickHListener;
	private OnSectionItemClickListener clickListener;
	/**
	 * Rebuilt each time a semester header holder is created.
	 */
	public SpinnerCheckAdapter spinnerArrayAdapter = null;
	/**
	 * True from the creation of a semester holder until its spinner's first selection callback.
	 */
	private boolean init = true;

	public EduProRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> sections, OnListFragmentInteractionListener listener) {
		mSections = sections;
		mListener = listener;
	}

	public List<ru.bratelin.nefuportal.model.Section> getmSections() {
		return mSections;
	}

	@Override
	public int getNumberOfSections() {
		return mSections.size();
	}

	@Override
	public int getNumberOfItemsInSection(int sectionIndex) {
		return mSections.get(sectionIndex).count();
	}

	@Override
	public boolean doesSectionHaveHeader(int sectionIndex) {
		return mSections.get(sectionIndex).getHeader() != null;
	}

	@Override
	public boolean doesSectionHaveFooter(int sectionIndex) {
		return mSections.get(sectionIndex).getFooter() != null;
	}

	/**
	 * The count is read once, and row 0 is removed that many times, so indices never run past the
	 * end; 3 rows mean three notified removals of row 0.
	 */
	public void clearSection(int section) {
		int size = mSections.get(section).count();

		Log.d("clearSection", "size=" + size);
		for (int i = 0; i < size; i ++) {
			onDeleteItem(section, 0);
		}
	}

	/**
	 * The item is appended, so count() - 1 is its position for the notification.
	 */
	void addItem(int section, Parcelable item) {
		ru.bratelin.nefuportal.model.Section sec = mSections.get(section);
		sec.addItem(item);
		notifySectionItemInserted(section, sec.count() - 1);
	}

	/**
	 * The section always goes to the end of the list; position is used only for the notification.
	 */
	void addSection(ru.bratelin.nefuportal.model.Section section, int position) {
		mSections.add(section);
		notifySectionInserted(position);
	}

	/**
	 * The size is read once because each removal shrinks the list; removing the first section that
	 * many times empties it.
	 */
	public void clearAll() {
		int size = getNumberOfSections();
		for (int i = 0; i < size; i ++)
			onDeleteSection(0);
	}

	void changeSection(ru.bratelin.nefuportal.model.Section section, int position) {
		Discipline discipline = (Discipline)section.getHeader();
		EduProInfo info = (EduProInfo)section.getItem(position);

	}

	/**
	 * Always removes the first section; position is used only for the notification. Any exception
	 * from the removal or notification is logged and swallowed.
	 */
	void onDeleteSection(int position) {
		try {
			mSections.remove(0);
			notifySectionRemoved(position);
		}catch (Exception ex) {
			Log.d("EduProRVAError", "Section cannot be removed, section=" + position + ", sectionsnumber=" + getNumberOfSections());
		}
	}

	void onDeleteItem(int section, int row) {
		ru.bratelin.nefuportal.model.Section cSection = mSections.get(section);
		// The model row is removed before notifying, so the adapter sees the new count.
		cSection.removeItem(row);
		notifySectionItemRemoved(section, row);
	}

	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
		// Every item uses this one layout, since getSectionItemUserType always returns 0.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.edu_progress_data, parent, false);
		return new InfoEduViewHolder(view);
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {

		if (headerType == 0) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_edupro_semester, parent, false);
			SemesterViewHolder semesterViewHolder = new SemesterViewHolder(view);
			// A new spinner reports its own first selection, which is not a pick either.
			init = true;

			ArrayList<ItemCheck> list = new ArrayList<>();
			// One unchecked entry is added per semester in Datasets order, so a spinner position
			// equals a semesterPosition index.
			for (int ik = 0; ik < Datasets.mGetCourseSemesters.size(); ik ++) {
				Semester semester = Datasets.mGetCourseSemesters.get(ik);
				list.add(new ItemCheck(semester.getName(), false));
			}

			spinnerArrayAdapter = new SpinnerCheckAdapter(ProfileActivity.activity, R.layout.spinner_item_textwhite, list);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

			semesterViewHolder.semesterSpinner.setAdapter(spinnerArrayAdapter);
			Log.d("TEST_EduProViewAdapter", "set semestrs");
			return semesterViewHolder;
		}

		if (headerType == 1) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_edupro_discipline, parent, false);
			return new DisciplineViewHolder(view);
		}
		// getSectionHeaderUserType only returns 0 or 1, so this is not reached for the sections it
		// types.
		return null;
	}

	@Override
	public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {

		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_footer_nodata, parent, false);
		return new FooterNoDataViewHolder(view);
	}

	void setOnItemClickListener(OnSectionItemClickListener l) {
		clickListener = l;
	}

	void setOnHeaderClickListener(OnSectionHeaderClickListener l) {
		clickHListener = l;
	}


	@Override
	public void onBindItemViewHolder(ItemViewHolder itemViewHolder, int sectionIndex, int itemIndex, int itemType) {
		InfoEduViewHolder holder = (InfoEduViewHolder) itemViewHolder;
		EduProInfo info = (EduProInfo)mSections.get(sectionIndex).getItem(itemIndex);
		holder.mark.setText(info.markDescription);
		holder.markValue.setText(String.valueOf(info.markValue));
		holder.dateOfReceive.setText("Дата получения");
		// The date is formatted with the shared Datasets.dateFormatDate.
		holder.date.setText(info.getMarkDate(Datasets.dateFormatDate));
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int sectionIndex, int headerType) {

		if (headerType == 0) {
			Log.d("EduProRVA", "headertype=0");
			SemesterViewHolder semesterViewHolder = (SemesterViewHolder) headerViewHolder;
			// Each bind sets a new listener, replacing the earlier one, and it captures this
			// bind's section index and header type.
			semesterViewHolder.semesterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// A spinner's first callback is not forwarded. Instead it moves the spinner
					// to EduProFragment.semesterPosition. Later picks reach the fragment with the
					// spinner position as id.
					if (!init)
					{
						clickHListener.OnSectionHeaderClicked(sectionIndex, headerType, position);
					} else {
						init = false;
						((Spinner)parent).setSelection(EduProFragment.semesterPosition);
					}

					// This runs after forwarding, so when the fragment accepts a pick,
					// semesterPosition already holds it and that entry is the only one checked.
					SpinnerCheckAdapter adapter = (SpinnerCheckAdapter) ((Spinner) parent).getAdapter();
					for (int i = 0; i < adapter.getCount(); i++)
						adapter.getItem(i).selected = (i == EduProFragment.semesterPosition);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			semesterViewHolder.semesterSpinner.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Long clicks send id -1, which the fragment only logs.
					clickHListener.OnSectionLongHeaderClicked(sectionIndex, headerType, -1);
					return true;
				}
			});
		}

		if (headerType == 1) {
			DisciplineViewHolder disciplineViewHolder = (DisciplineViewHolder) headerViewHolder;
			Discipline discipline = (Discipline) mSections.get(sectionIndex).getHeader();
			disciplineViewHolder.disciplineButton.setText(discipline.text);
			// A click sends id -1, which the fragment treats as a toggle of this section's mark
			// row.
			disciplineViewHolder.disciplineButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickHListener.OnSectionHeaderClicked(sectionIndex, headerType, -1);

					if (null != mListener) {
						Log.d("EduProRVAbtn", "someinfoappear");
						Log.d("EDUPROtext", sectionIndex + "," + headerType);
					}
				}
			});

			disciplineViewHolder.disciplineButton.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					clickHListener.OnSectionLongHeaderClicked(sectionIndex, headerType, -1);
					return true;
				}
			});
		}
	}

	@Override
	public void onBindFooterViewHolder(FooterViewHolder footerViewHolder, int sectionIndex, int footerType) {
		FooterNoDataViewHolder footerHolder = (FooterNoDataViewHolder) footerViewHolder;
		Footer footer = (Footer) mSections.get(sectionIndex).getFooter();
		// Only sections given a Footer reach here, since doesSectionHaveFooter checks for null.
		footerHolder.text.setText(footer.text);
	}

	@Override
	public int getSectionFooterUserType(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionHeaderUserType(int sectionIndex) {
		// Section 0 always gets the semester header and every other index a discipline header, so
		// the semester section must stay first in the list.
		return sectionIndex == 0 ? 0 : 1;
	}

	@Override
	public int getSectionItemUserType(int sectionIndex, int itemIndex) {
		return 0;
	}

}
