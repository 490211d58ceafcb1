/*
 * Feeds a list of Section objects to the sticky-header list: each section may have a day header,
 * holds event items and may have a no-data footer. The list is held by reference, so the caller
 * changes it and then calls a notify method. The day-navigation and swipe listeners from the
 * fragment go onto each header when it is created, and item clicks are passed to the section click
 * listener with the section and item index.
 */
package ru.bratelin.nefuportal.scheduler;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.OnSwipeTouchListener;
import ru.bratelin.nefuportal.base.holder.FooterNoDataViewHolder;
import ru.bratelin.nefuportal.model.Footer;
import ru.bratelin.nefuportal.model.HeaderDay;
import ru.bratelin.nefuportal.model.ItemEvent;

public class SchedulerRecyclerViewAdapter extends SectioningAdapter {

    private static final String TAG = "TEST_SchedRVAdapter";
    /**
     * The caller's list itself, so changes made by the caller appear here only after a notify
     * call.
     */
    private final List<ru.bratelin.nefuportal.model.Section> mSections;
    private final OnListFragmentInteractionListener mListener;
    private OnSectionItemClickListener clickListener;
    private View.OnClickListener mClickLeft;
    private View.OnClickListener mClickRight;
    private View.OnClickListener mClickDay;
    private OnSwipeTouchListener mSwipeListener;

    public SchedulerRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> items, OnListFragmentInteractionListener listener,
                                        View.OnClickListener clickLeft, View.OnClickListener clickRight,
                                        View.OnClickListener clickDay, OnSwipeTouchListener swipeListener) {
        mSections = items;
        mListener = listener;
        mClickLeft = clickLeft;
        mClickRight = clickRight;
        mClickDay = clickDay;
        mSwipeListener = swipeListener;
    }

    @Override
    public int getNumberOfSections() {
        Log.d(TAG, String.format("getNumberOfSections=%d", mSections.size()));
        return mSections.size();
    }
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // A section has a header or footer exactly when that field is non-null; an empty day's
        // section, for example, has a footer.
        return mSections.get(sectionIndex).getHeader() != null;
    }
    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return mSections.get(sectionIndex).getFooter() != null;
    }
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        Log.d(TAG, String.format("getNumberOfItemsInSection(%d)=%d", sectionIndex, mSections.get(sectionIndex).count()));
        return mSections.get(sectionIndex).count();
    }
    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        // All three user-type methods return 0, so each of header, footer and item has a single
        // view type.
        return 0;
    }
    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }
    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ItemEventViewHolder(view);
    }
    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_nodata, parent, false);
        return new FooterNoDataViewHolder(view);
    }
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headerday, parent, false);
        HeaderDayViewHolder holder = new HeaderDayViewHolder(view);
        // Listeners are attached once at creation because every header uses the same ones; binding
        // only changes the text.
        holder.buttonLeft.setOnClickListener(mClickLeft);
        holder.buttonRight.setOnClickListener(mClickRight);
        holder.textDay.setOnClickListener(mClickDay);
        holder.mView.setOnTouchListener(mSwipeListener);
        return holder;
    }
    @Override
    public void onBindHeaderViewHolder(final HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        final HeaderDayViewHolder headerViewHolder = (HeaderDayViewHolder)viewHolder;
        // The cast assumes every header in the list is a HeaderDay.
        final HeaderDay header = (HeaderDay) mSections.get(sectionIndex).getHeader();
        headerViewHolder.textDay.setText(header.day);
    }
    @Override
    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
        FooterNoDataViewHolder holder = (FooterNoDataViewHolder)viewHolder;
        final Footer footer = (Footer) mSections.get(sectionIndex).getFooter();
        holder.text.setText(footer.text);

    }
    void setOnItemClickListener(OnSectionItemClickListener listener) {
        clickListener = listener;
    }
    @Override
    public void onBindItemViewHolder(final ItemViewHolder viewHolder, final int sectionIndex, final int index, int itemType) {
        Log.d(TAG, String.format("onBindItemViewHolder section=%d index=%d", sectionIndex, index));
        final ItemEventViewHolder holder = (ItemEventViewHolder)viewHolder;
        // Items are cast to ItemEvent, so every item in the list must be one.
        final ItemEvent item = (ItemEvent) mSections.get(sectionIndex).getItem(index);
        holder.item = item;
        holder.textPeriod.setText(item.timeBegin + "-" + item.timeEnd);
        holder.textEvent.setText(item.description);
        holder.textFIO.setText(item.fio);

        String strPlace = "";
        // A building or room that is empty or the text "null" is left out; building "5" and room
        // "12" give "Корпус 5 каб. 12", and a room alone gives " каб. 12".
        if (!item.building.equalsIgnoreCase("null") && item.building.length()>0)
            strPlace = "Корпус " + item.building;

        if (!item.room.equalsIgnoreCase("null") && item.room.length()>0)
                strPlace += " каб. " + item.room;
        holder.textPlace.setText(strPlace);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.item);

                }
                // setOnItemClickListener must have been called before the first tap; -1 is passed
                // as subindex.
                clickListener.OnSectionItemClicked(sectionIndex, index, -1);
            }
        });
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.OnSectionLongItemClicked(sectionIndex, index, -1);
                // Returning true consumes the long press, so releasing it does not also fire the
                // click listener above.
                return true;
            }
        });

        // The indicator is green when item.isTime() returns true and red otherwise.
        if (item.isTime()) {
            holder.eventIndicator.setBackgroundResource(R.color.colorAdditionalGreen);
        } else {
            holder.eventIndicator.setBackgroundResource(R.color.colorRedNumba1);
        }
    }
}
