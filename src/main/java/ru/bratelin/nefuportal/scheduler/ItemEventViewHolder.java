/*
 * Holds the views of one event row in a sectioned list: an indicator layout and the period, event,
 * name and place texts. The constructor binds them by id, and toString adds the event text so
 * holders can be told apart in logs.
 */
package ru.bratelin.nefuportal.scheduler;

import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

/**
 * Event View Holder
 */

public class ItemEventViewHolder extends SectioningAdapter.ItemViewHolder {


    public final View mView;
    @BindView(R.id.eventIndicator)
    public LinearLayout eventIndicator;
    @BindView(R.id.textPeriod)
    public TextView textPeriod;
    @BindView(R.id.textEvent)
    public TextView textEvent;
    @BindView(R.id.textFIO)
    public TextView textFIO;
    @BindView(R.id.textPlace)
    public TextView textPlace;

    /**
     * Public slot for the row's data; nothing in this class sets or reads it.
     */
    public Parcelable item;

    public ItemEventViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + textEvent.getText() + "'";
    }
}
