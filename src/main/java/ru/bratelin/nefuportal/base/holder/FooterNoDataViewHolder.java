/*
 * Footer holder for the sticky-header SectioningAdapter that shows a single no-data TextView.
 * ButterKnife binds the TextView from R.id.textNoData, and the constructor then gives it the
 * typeface from the fontawesome-webfont.ttf asset.
 */
package ru.bratelin.nefuportal.base.holder;

import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.FontManager;

public class FooterNoDataViewHolder extends SectioningAdapter.FooterViewHolder {
    public final View mView;

    @BindView(R.id.textNoData) public TextView text;

    public Parcelable item;

    public FooterNoDataViewHolder(View view) {
        super(view);
        mView = view;
        // ButterKnife.bind must come before the typeface line, because it is what fills text;
        // without it setTypeface would run on a null field.
        ButterKnife.bind(this, view);
        Typeface tf = FontManager.getTypeface(view.getContext(), "fonts/fontawesome-webfont.ttf");
        text.setTypeface(tf);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + text.getText() + "'";
    }
}
