/*
 * Binds a list of Section objects to the sticky-header RecyclerView: each item row shows an
 * Achievement, each header shows a Header and each footer shows a Footer. A section gets a header
 * or footer only when its Section holds one. Item taps go first to the optional list listener and
 * then to the click listener set through setOnItemClickListener. Taps on the document link go to
 * the listener passed to the constructor, with the record id or 0 in the view's tag. All user-type
 * methods return 0, so one view type each is used for items, headers and footers.
 */
package ru.bratelin.nefuportal.achievement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.holder.FooterNoDataViewHolder;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.Footer;
import ru.bratelin.nefuportal.model.Header;
import ru.bratelin.nefuportal.model.storage.Datasets;

/**
 * Sectioned adapter that displays {@link Achievement} items and notifies the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class AchievementRecyclerViewAdapter extends SectioningAdapter {
    private static final String TAG = "TEST_АchievRViewAdapter";
    /**
     * The fragment passes AchievementContent.SECTIONS here and it is stored without copying, so
     * refilling that list and then notifying is how new data reaches the adapter.
     */
    private final List<ru.bratelin.nefuportal.model.Section> mSections;
    private final OnListFragmentInteractionListener mListener;
    /**
     * Attached only to links of records that have a scan; the handler reads the id from the view's
     * tag.
     */
    private View.OnClickListener onClickListenerLink;
    /**
     * Must be set before the first tap, since item click handlers call it without a null check;
     * the fragment sets it right after construction.
     */
    private OnSectionItemClickListener clickListener;
    private SectioningAdapter.ViewHolder viewHolder;

    public AchievementRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> sections, OnListFragmentInteractionListener listener, View.OnClickListener onClickListener) {
        mSections = sections;
        mListener = listener;
        onClickListenerLink = onClickListener;
    }

    @Override
    public int getNumberOfSections() {
        // A section holding only a footer still counts, and its item count is whatever
        // Section.count() returns for it.
        return mSections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        ru.bratelin.nefuportal.model.Section section = mSections.get(sectionIndex);
        return section.count();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Header presence is decided by null, so the fragment's no-data section shows no header.
        return mSections.get(sectionIndex).getHeader() != null;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return mSections.get(sectionIndex).getFooter() != null;
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
        SectioningAdapter.ItemViewHolder viewHolder = new AchievementViewHolder(view);
        return viewHolder;
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header, parent, false);
        SectioningAdapter.HeaderViewHolder viewHolder = new ru.bratelin.nefuportal.base.holder.HeaderViewHolder(view);

        return viewHolder;
    }

    @Override
    public SectioningAdapter.FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_nodata, parent, false);
        return new FooterNoDataViewHolder(v);
    }

    void setOnItemClickListener(OnSectionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder uncastItemViewHolder, final int sectionIndex, final int itemIndex, int itemUserType) {
        final AchievementViewHolder itemViewHolder = (AchievementViewHolder) uncastItemViewHolder;
        final Achievement itemData = (Achievement) mSections.get(sectionIndex).getItem(itemIndex);
        itemViewHolder.item = itemData;

        itemViewHolder.textLevelAchievement.setText(itemData.nameLevel);
        itemViewHolder.textEventAchievement.setText(itemData.nameEvent);
        itemViewHolder.textDateStartAchievement.setText(itemData.getStartPeriod(Datasets.dateFormatDate));
        itemViewHolder.textResultAchievement.setText(itemData.nameResult);

        String nameAction = itemData.nameAction;
        String nameDegree = itemData.nameDegree;
        // For action "Participant" and degree "1", the row shows "Participant (1)"; an empty
        // degree leaves the action text alone.
        if (nameDegree.length() > 0) nameAction = String.format("%s (%s)", nameAction, nameDegree);

        itemViewHolder.textActionDegreeAchievement.setText(nameAction);
        // Branching on hasScan keeps the tag consistent with whether the record has a document.
        if (itemData.hasScan) {
            itemViewHolder.textLinkAchievement.setText(itemData.nameDoc);
            itemViewHolder.textLinkAchievement.setTag(itemData.id);
            itemViewHolder.textLinkAchievement.setOnClickListener(onClickListenerLink);
            itemViewHolder.textLinkAchievement.setTextColor(ProfileActivity.activity.getResources().getColor(R.color.colorAdditionalBlue));
        }
        else {
            itemViewHolder.textLinkAchievement.setText(ProfileActivity.activity.getResources().getString(R.string.noScanDoc));
            // The else branch leaves any earlier listener on a recycled view in place; the tag 0
            // is what makes the fragment's handler ignore that tap.
            itemViewHolder.textLinkAchievement.setTag(0);
            itemViewHolder.textLinkAchievement.setTextColor(ProfileActivity.activity.getResources().getColor(R.color.colorNonActiveGrey));
        }

        // view item
        itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Notify the listener, if any, that an item has been selected.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(itemViewHolder.item);
                }

                // The indices are captured at bind time, and -1 is passed because no adapter
                // position is computed here.
                clickListener.OnSectionItemClicked(sectionIndex, itemIndex, -1);
            }
        });

        itemViewHolder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickListener.OnSectionLongItemClicked(sectionIndex, itemIndex, -1);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder uncastHeaderViewHolder, int sectionIndex, int headerUserType) {

        final ru.bratelin.nefuportal.base.holder.HeaderViewHolder headerViewHolder = (ru.bratelin.nefuportal.base.holder.HeaderViewHolder) uncastHeaderViewHolder;
        // The cast assumes every header in mSections is a Header, which holds for the sections the
        // fragment builds.
        final Header header = (Header) mSections.get(sectionIndex).getHeader();

        headerViewHolder.textTop.setText(header.top);
        headerViewHolder.textLeft.setText(header.left);
        // The right side carries the total-score text that the fragment sets on the header.
        headerViewHolder.textRight.setText(header.right);
    }

    @Override
    public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder uncastFooterViewHolder, int sectionIndex, int footerUserType) {
        FooterNoDataViewHolder footerViewHolder = (FooterNoDataViewHolder) uncastFooterViewHolder;
        Footer footer = (Footer) mSections.get(sectionIndex).getFooter();

        footerViewHolder.text.setText(footer.text);
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // A constant 0 means every item shares one layout and holder type.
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

}
