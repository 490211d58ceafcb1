/*
 * Holds the six text views of one achievement card for a sticky-header sectioning adapter. The
 * constructor hands the row view to ButterKnife, which fills the annotated fields by their
 * resource ids, so those fields are set only once construction has finished.
 */
package ru.bratelin.nefuportal.achievement;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

/*
View holder for an achievement card
 */
public class AchievementViewHolder extends SectioningAdapter.ItemViewHolder {
    @BindView(R.id.textLevelAchievement)
    public TextView textLevelAchievement;
    @BindView(R.id.textEventAchievement)
    public TextView textEventAchievement;
    @BindView(R.id.textDateStartAchievement)
    public TextView textDateStartAchievement;
    @BindView(R.id.textActionDegreeAchievement)
    public TextView textActionDegreeAchievement;
    @BindView(R.id.textResultAchievement)
    public TextView textResultAchievement;
    @BindView(R.id.textLinkAchievement)
    public TextView textLinkAchievement;

    public final View mView;
    public Parcelable item;

    public AchievementViewHolder(View view) {
        super(view);
        mView = view;
        // Runs after super(view) and the mView assignment; the bound fields must stay non-private
        // so ButterKnife can assign them.
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " ''";
    }
}
