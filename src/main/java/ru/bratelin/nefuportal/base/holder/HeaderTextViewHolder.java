package ru.bratelin.nefuportal.base.holder;

import android.view.View;
import android.widget.TextView;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

/**
 * Shows a section header as one line of text, the view with id text in its layout.
 */
public class HeaderTextViewHolder extends SectioningAdapter.HeaderViewHolder {
    public TextView text;

    public HeaderTextViewHolder(View view) {
        super(view);
        text = (TextView) view.findViewById(R.id.text);
    }
}
