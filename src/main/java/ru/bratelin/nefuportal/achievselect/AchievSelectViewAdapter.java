/*
 * Feeds a sticky-header list from a list of sections, giving each section a text header, no
 * footer, and one checkbox row per achievement. Checkbox changes are forwarded to an
 * OnItemCheckListener. Each row's checked state is read from a selected list that the owner
 * maintains, so the owner updates both lists and then calls a notify method.
 */
package ru.bratelin.nefuportal.achievselect;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnItemCheckListener;
import ru.bratelin.nefuportal.base.holder.HeaderTextViewHolder;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.Header;

/**
 * Класс-адаптер-заполнения списка выбора достижений для добавления в ПГАС
 */
public class AchievSelectViewAdapter extends SectioningAdapter {

    private static final String TAG = "TEST_AchievSelectViewAdapter";

    private final List<ru.bratelin.nefuportal.model.Section> mSection;
    private final OnItemCheckListener mListener;
    /**
     * Only read here to test membership; the listener's owner is what changes it.
     */
    private final List<Parcelable> mSelected;

    public AchievSelectViewAdapter(List<ru.bratelin.nefuportal.model.Section> Section, OnItemCheckListener listener, List<Parcelable> selected) {
        // Keeps the given lists without copying, so changes made by the owner show up after a
        // notify call.
        mSection = Section;
        mListener = listener;
        mSelected = selected;
    }

    @Override
    public int getNumberOfSections() {
        return mSection.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Row count comes from the section's own count.
        return mSection.get(sectionIndex).count();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section has a header, so onBindHeaderViewHolder runs once per section.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // The inflated row must contain the checkText CheckBox that the view binding looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_check, parent, false);
        return new AchievSelectViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);
        return new HeaderTextViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {

    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int sectionIndex, int itemIndex, int itemUserType) {
        AchievSelectViewHolder holder = ((AchievSelectViewHolder) viewHolder);
        // Declared final so the check listener below reports this row's achievement.
        final Achievement dirItem = (Achievement) mSection.get(sectionIndex).getItem(itemIndex);
        holder.text.setText(dirItem.nameLevel);

        // The listener is set before the checked state is restored, so restoring can fire it. The
        // fragment's handler tolerates this, because adding an already selected id or removing an
        // absent one changes nothing.
        holder.text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                mListener.onItemCheckListener(dirItem, isChecked);
            }
        });
        // The row shows whether its own item is selected, not the state the holder had before.
        holder.text.setChecked(mSelected.contains(dirItem));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        HeaderTextViewHolder holder = ((HeaderTextViewHolder) viewHolder);
        Header header = (Header) mSection.get(sectionIndex).getHeader();
        // Only the header's top field is displayed.
        holder.text.setText(header.top);
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // A single user type of 0 is used for items, headers and footers, so one holder kind is
        // created for each.
        return 0;
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }
}
