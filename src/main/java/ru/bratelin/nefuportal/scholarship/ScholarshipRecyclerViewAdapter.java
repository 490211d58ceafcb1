/*
 * Feeds a sticky-header list from a list of sections, each with a header and rows but no footer. A
 * section's Header id is the view type of both its header and its rows: id 0 builds and binds PGAS
 * request rows, and any other id builds scholarship history rows. The section list is used by
 * reference, so its owner changes it and then calls a notify method to update the screen. Every
 * header uses the same list_header layout and holder.
 */
package ru.bratelin.nefuportal.scholarship;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.OnSwipeTouchListener;
import ru.bratelin.nefuportal.model.Header;
import ru.bratelin.nefuportal.model.Pgas;
import ru.bratelin.nefuportal.model.Scholarship;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.scholarship.item.PgasViewHolder;

public class ScholarshipRecyclerViewAdapter extends SectioningAdapter {

    private final List<ru.bratelin.nefuportal.model.Section> mSections;
    private final OnListFragmentInteractionListener mListener;
    private OnSwipeTouchListener mSwipeListener;
    private View.OnClickListener mClickLeft;
    private View.OnClickListener mClickRight;
    private OnSectionItemClickListener clickListener;

    private static final String TAG = "TEST_ScholarshipRecyclerViewAdapter";

    public ScholarshipRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> items, OnListFragmentInteractionListener listener) {
        // The list is not copied, so changes the caller makes to it appear on the next notify.
        mSections = items;
        mListener = listener;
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
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        // Each section's header must be a Header. Its id, 0 or 1 as ScholarshipFragment sets it,
        // becomes the type passed to the create and bind methods.
        return ((Header) mSections.get(sectionIndex).getHeader()).id;
    }

    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // Rows take the same type as their section's header, so every row in a section uses one
        // layout.
        return ((Header) mSections.get(sectionIndex).getHeader()).id;
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Type 0 gives a PGAS row. Every other value falls to the history row, for example type 1
        // from the grant section.
        if(itemType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pgas, parent, false);
            return new PgasViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scholarship_history, parent, false);
            return new HistoryScholarshipViewHolder(view);
        }
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header, parent, false);
        return new ru.bratelin.nefuportal.base.holder.HeaderViewHolder(view);
    }

    @Override
    public SectioningAdapter.FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        // No footer holder is needed, because doesSectionHaveFooter returns false for every
        // section.
        return null;
    }

    void setOnItemClickListener(OnSectionItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {

        // These casts hold only while id-0 sections contain Pgas items and the other sections
        // contain Scholarship items, as the fragment's tasks build them.
        if(itemType == 0) {
            PgasViewHolder itemHolder = (PgasViewHolder) viewHolder;
            Pgas pgas = (Pgas)mSections.get(sectionIndex).getItem(itemIndex);
            itemHolder.textRequestDatePgas.setText(pgas.getRequestDate(Datasets.dateFormatDate));
            itemHolder.textStatusPgas.setText(pgas.statusName);
            itemHolder.textDirectionPgas.setText(pgas.directionName);
            itemHolder.textSemestrPgas.setText(pgas.semestr);
            itemHolder.textYearPgas.setText(pgas.year);
        } else {
            HistoryScholarshipViewHolder itemHolder = (HistoryScholarshipViewHolder) viewHolder;
            Scholarship scholarship = (Scholarship) mSections.get(sectionIndex).getItem(itemIndex);
            itemHolder.textTypeScholarshipHistory.setText(scholarship.grantTypeName);
            // The period reads "start - end", with both dates formatted by
            // Datasets.dateFormatDate.
            itemHolder.textPeriodScholarshipHistory.setText(String.format("%s - %s",scholarship.getStartDate(Datasets.dateFormatDate),  scholarship.getEndDate(Datasets.dateFormatDate)));
            itemHolder.textSumScholarshipHistory.setText(String.format("%s", scholarship.cost));
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        ru.bratelin.nefuportal.base.holder.HeaderViewHolder headerViewHolder = (ru.bratelin.nefuportal.base.holder.HeaderViewHolder) viewHolder;
        Header header = (Header) mSections.get(sectionIndex).getHeader();
        headerViewHolder.textTop.setText(header.top);
        headerViewHolder.textLeft.setText(header.left);
        headerViewHolder.textRight.setText(header.right);
    }

    @Override
    public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

}
