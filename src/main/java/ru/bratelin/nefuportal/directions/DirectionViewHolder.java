package ru.bratelin.nefuportal.directions;

import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.FontManager;

/**
 * A view holder for use with {@link DirectionRecyclerViewAdapter} which displays a
 * {@link ru.bratelin.nefuportal.model.GetDictPortfolioDirections}.
 */
public class DirectionViewHolder extends SectioningAdapter.ItemViewHolder {
    public final View mView;
    @BindView(R.id.text) public TextView text;
    @BindView(R.id.markNext) public TextView mark;
    public Parcelable item;

    /**
     * Constructor for view holder that provides access to a TextView as well as the
     * view root for click
     * @param view The view for class
     */
    public DirectionViewHolder(View view) {
        super(view);
        mView = view;
        // Binding must happen before mark is used below.
        ButterKnife.bind(this, view);
        Typeface font = FontManager.getTypeface(view.getContext(), "fonts/fontawesome-webfont.ttf");
        // The Font Awesome typeface makes mark's text render as an icon glyph.
        mark.setTypeface(font);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + text.getText() + "'";
    }
}
