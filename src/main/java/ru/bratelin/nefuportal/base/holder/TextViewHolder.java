package ru.bratelin.nefuportal.base.holder;

import android.view.View;
import android.widget.TextView;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

/**
 * Shows a row as one line of text, the view with id text in its layout.
 */
public class TextViewHolder extends SectioningAdapter.ItemViewHolder {
    public TextView text;

    public TextViewHolder(View view) {
        super(view);
        text = (TextView) view.findViewById(R.id.text);
    }
}
