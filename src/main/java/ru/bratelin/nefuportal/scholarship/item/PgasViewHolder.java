/*
 * Holds the five text views of one item row in a sticky-header SectioningAdapter list. The
 * constructor binds them through ButterKnife, so they are filled before any adapter code touches
 * them, and item carries the row's Parcelable alongside the views.
 */
package ru.bratelin.nefuportal.scholarship.item;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class PgasViewHolder extends SectioningAdapter.ItemViewHolder {

    @BindView(R.id.textRequestDatePgas)
    public TextView textRequestDatePgas;
    @BindView(R.id.textStatusPgas)
    public TextView textStatusPgas;
    @BindView(R.id.textDirectionPgas)
    public TextView textDirectionPgas;
    @BindView(R.id.textSemestrPgas)
    public TextView textSemestrPgas;
    @BindView(R.id.textYearPgas)
    public TextView textYearPgas;

    public final View mView;
    public Parcelable item;

    public PgasViewHolder(View view) {
        super(view);
        mView = view;
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        // Reads textStatusPgas, so it only works after the constructor's bind has set that field.
        return super.toString() + " '" + textStatusPgas.getText() + "'";
    }
}
