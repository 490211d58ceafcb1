/*
 * Shows an education plan as a flat sectioned list in which each item is a DataRow whose typeRow
 * selects one of five row kinds. getSectionItemUserType maps typeRow to a number from 0 to 4. The
 * sectioning base class passes that number to onCreateItemViewHolder to pick a layout and holder,
 * and to onBindItemViewHolder to fill it. mSections is the caller's list, stored and returned by
 * reference, so changes made through addItem, addSection or onDeleteSection are seen by the caller
 * as well. Sections have no headers or footers. Discipline rows report taps to the listener given
 * to setOnItemClickListener, which must be set before any tap.
 */
package ru.bratelin.nefuportal.education;

import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionHeaderClickListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.OnSwipeTouchListener;
import ru.bratelin.nefuportal.model.DataRow;

public class EducationPlanRecyclerViewAdapter extends SectioningAdapter {


    private static final String TAG = "TEST_EducationRVA";
    /**
     * The section list passed to the constructor, not a copy; the caller and this adapter both see
     * every change to it.
     */
    private final List<ru.bratelin.nefuportal.model.Section> mSections;
    private final OnListFragmentInteractionListener mListener;
    private OnSectionItemClickListener clickListener;
    private OnSectionHeaderClickListener clickHListener;
    private OnSwipeTouchListener mSwipeListener;
    public int semesterInd;


    public EducationPlanRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> items, OnListFragmentInteractionListener listener) {
        mSections = items;
        mListener = listener;
    }

    /**
     * Appends item to the section at sectionIndex and reports it as inserted at the section's new
     * last index. For example, a section that had 3 items reports index 3.
     */
    void addItem(int sectionIndex, Parcelable item) {
        ru.bratelin.nefuportal.model.Section section = mSections.get(sectionIndex);
        section.addItem(item);
        notifySectionItemInserted(sectionIndex, section.count() - 1);
    }

    /**
     * Appends item to the end of mSections, then reports a section inserted at location exactly as
     * the caller gave it.
     */
    void addSection(ru.bratelin.nefuportal.model.Section item, int location) {
        mSections.add(item);
        notifySectionInserted(location);
    }

    public void clearAll() {
        // Removes only the section at index 1. If there are fewer than two sections, the removal
        // throws and onDeleteSection logs it.
        onDeleteSection(1);
    }

    //    removal
    void onDeleteSection(int sectionIndex) {
        // Any failure, such as an index out of range, is caught and logged, and no removal is
        // reported to the view.
        try {
            // The list entry is removed before the notification, so the view updates against the
            // new section count.
            mSections.remove(sectionIndex);
            notifySectionRemoved(sectionIndex);
        } catch (Exception e)
        {
            Log.d("EducationRVAe", "Section cannot be removed");
        }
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
        // Every section returns false here, so onCreateHeaderViewHolder and onBindHeaderViewHolder
        // have no work.
        return false;
    }



    public static void setFontTextBold(TextView text) {
        // Reads the font from the assets of the static ProfileActivity.activity on each call, so
        // that field must be set before any row is created or bound.
        Typeface typeface = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_bold.ttf");
        text.setTypeface(typeface);
    }

    public static void setFontTextLight(TextView text) {
        Typeface typeface = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_light.ttf");
        text.setTypeface(typeface);
    }

    // Maps the row type of the plan entry to the view type
    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // Every item must be a DataRow, because the cast throws for any other Parcelable.
        DataRow item = (DataRow) mSections.get(sectionIndex).getItem(itemIndex);

        // Example: a PlanTypeRowData row gives 2, which later inflates
        // fragment_education_plan_discipline with an EducationPlanDisciplineViewHolder. An
        // unmatched or null typeRow falls through to 0, the plan header.
        if (item.typeRow == DataRow.DataRowType.PlanTypeRowHeader) {
            return 0;
        } else if (item.typeRow == DataRow.DataRowType.PlanTypeRowSection) {
            return 1;
        } else if (item.typeRow == DataRow.DataRowType.PlanTypeRowData) {
            return 2;
        } else if (item.typeRow == DataRow.DataRowType.PlanTypeRowSectionTotal) {
            return 3;
        } else if (item.typeRow == DataRow.DataRowType.PlanTypeRowTotal) {
            return 4;
        } else
        return 0;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        // Never reached while doesSectionHaveHeader returns false for every section.
        return null;
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        // itemUserType is the value produced by getSectionItemUserType, so each branch here must
        // match the branch with the same number in onBindItemViewHolder, or the cast there fails.
        Log.d(TAG, "viewType=" + itemUserType);
        if (itemUserType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_education_plan_base, parent, false);
            EducationPlanViewHolder h = new EducationPlanViewHolder(view);
            // The title text and bold font are set once, when the holder is created, and not on
            // bind. A recycled header holder keeps them, and binding never changes them.
            h.educationPlanTitle.setText("РАБОЧИЙ УЧЕБНЫЙ ПЛАН");
            setFontTextBold(h.educationPlanTitle);
            return h;
        } else if (itemUserType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_education_plan_cycle, parent, false);
            EducationPlanCycleViewHolder h = new EducationPlanCycleViewHolder(view);
            return h;

        } else if (itemUserType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_education_plan_discipline, parent, false);
            EducationPlanDisciplineViewHolder h = new EducationPlanDisciplineViewHolder(view);
            return h;
        } else if (itemUserType == 3) {
            // Types 3 and 4 and any other value all share the education_plan_col layout and
            // holder, and differ only in the bind step.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.education_plan_col, parent, false);
            EducationPlanColViewHolder h = new EducationPlanColViewHolder(view);
            return h;

        } else if (itemUserType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.education_plan_col, parent, false);
            EducationPlanColViewHolder h = new EducationPlanColViewHolder(view);
            return h;

        } else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.education_plan_col, parent, false);
            EducationPlanColViewHolder h = new EducationPlanColViewHolder(view);
            return h;
        }
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        // Uses the section index itself as the header type.
        return sectionIndex;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }


    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    void setOnItemClickListener(OnSectionItemClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    void setOnHeaderClickListener(OnSectionHeaderClickListener clickHListener)
    {
        this.clickHListener = clickHListener;
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {
        // itemType is the same number that getSectionItemUserType returned for this row, so each
        // cast below matches the holder made by onCreateItemViewHolder.
        Log.d(TAG, "sectionIndex=" + sectionIndex + ", itemType=" + itemType);
        DataRow item = (DataRow) mSections.get(sectionIndex).getItem(itemIndex);

        // Captured as a final local so the click listener created below reports this row's subject
        // even after the item reference is gone.
        final int subjectId = item.subjectId;

        Log.d(TAG, "typeRow=" + item.typeRow);

        if (itemType == 0) {
            Log.d(TAG, "sectionname" + DataRow.DataRowType.PlanTypeRowHeader.name());
            final EducationPlanViewHolder h = (EducationPlanViewHolder) viewHolder;

            Log.d(TAG, "data col0=" + item.col0 + ", col1=" + item.col1);
            // The header row writes col0 and col1 into the column title views, replacing whatever
            // the layout showed there.
            h.discipline.setText(item.col0);
            h.semester.setText(item.col1);

            setFontTextLight(h.discipline);
            setFontTextLight(h.semester);
        } else if (itemType == 1) {
            Log.d(TAG, "sectionname" + DataRow.DataRowType.PlanTypeRowSection);

            final EducationPlanCycleViewHolder h = (EducationPlanCycleViewHolder) viewHolder;

            Log.d(TAG, "data cycleName=" + item.col0);
            h.educationPlanCycleTitle.setText(item.col0);

            setFontTextLight(h.educationPlanCycleTitle);


        } else if (itemType == 2) {
            Log.d(TAG, "sectionname" + DataRow.DataRowType.PlanTypeRowData);

            final EducationPlanDisciplineViewHolder h = (EducationPlanDisciplineViewHolder) viewHolder;

            Log.d(TAG, "data col0=" + item.col0 + ", col1=" + item.col1);
            h.discipline.setText(item.col0);
            h.semester.setText(item.col1);

            // A new listener is set on every bind, replacing the previous one. A recycled holder
            // therefore reports the section, item and subject of the row it shows now.
            h.discipline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("EduPlnRVA", "somedisciplines:" + h.discipline.getText().toString());
                    // setOnItemClickListener must have been called before a tap. The row's
                    // position and its discipline's index in EducationPlan.listSubjects are passed on.
                    clickListener.OnSectionItemClicked(sectionIndex, itemIndex, subjectId);
                }
            });

            setFontTextLight(h.discipline);
            setFontTextLight(h.semester);
        } else if (itemType == 3) {
            Log.d(TAG, "sectionname" + DataRow.DataRowType.PlanTypeRowSectionTotal);
            final EducationPlanColViewHolder h = (EducationPlanColViewHolder) viewHolder;
            // Section totals and the overall total show only col0, so any other column of these
            // rows is not displayed.
            h.col.setText(item.col0);

            setFontTextLight(h.col);
        } else if (itemType == 4) {
            Log.d(TAG, "sectionname" + DataRow.DataRowType.PlanTypeRowTotal);
            final EducationPlanColViewHolder h = (EducationPlanColViewHolder) viewHolder;
            h.col.setText(item.col0);

            setFontTextLight(h.col);
        }

    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {

    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {

    }
}
