/*
 * Holds the views of a day header row in a sectioned list: the day text, left and right arrow
 * buttons, and labels for the event name and place. The constructor binds the fields by id, then
 * gives both buttons an icon font and angle glyphs taken from string resources. The public item
 * field is never set or read within this class.
 */
package ru.bratelin.nefuportal.scheduler;

import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.FontManager;

/**
 * Day Header View Holder
 */

public class HeaderDayViewHolder extends SectioningAdapter.HeaderViewHolder {


    public final View mView;
    @BindView(R.id.textDay)
    public TextView textDay;
    @BindView(R.id.buttonLeft)
    public Button buttonLeft;
    @BindView(R.id.buttonRight)
    public Button buttonRight;
    @BindView(R.id.labelNameEvent)
    public TextView labelNameEvent;
    @BindView(R.id.labelPlace)
    public TextView labelPlace;

    public Parcelable item;

    public HeaderDayViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        ButterKnife.bind(this, itemView);

        // The glyph strings render as arrows only in this icon font, so the typeface and the text
        // must be set together.
        Typeface font = FontManager.getTypeface(itemView.getContext(), "fonts/fontawesome-webfont.ttf");

        buttonLeft.setTypeface(font);
        buttonRight.setTypeface(font);

        buttonLeft.setText(R.string.fa_angle_left);
        buttonRight.setText(R.string.fa_angle_right);
    }

    @Override
    public String toString() {
        // Adds the day text in quotes to the default description, so holders can be told apart in
        // logs.
        return super.toString() + " '" + textDay.getText() + "'";
    }
}
