/*
 * Performs the view lookups for AchievementViewHolder. The constructor finds each of the six
 * TextViews in the source view by id and assigns it to the holder's field, and unbind sets those
 * fields back to null. A binding can be cleared only once, because a second unbind call throws.
 */
package ru.bratelin.nefuportal.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class AchievementViewHolder_ViewBinding implements Unbinder {
  private AchievementViewHolder target;

  @UiThread
  public AchievementViewHolder_ViewBinding(AchievementViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming the
    // field in its message, so a layout lacking any of these ids fails here.
    target.textLevelAchievement = Utils.findRequiredViewAsType(source, R.id.textLevelAchievement, "field 'textLevelAchievement'", TextView.class);
    target.textEventAchievement = Utils.findRequiredViewAsType(source, R.id.textEventAchievement, "field 'textEventAchievement'", TextView.class);
    target.textDateStartAchievement = Utils.findRequiredViewAsType(source, R.id.textDateStartAchievement, "field 'textDateStartAchievement'", TextView.class);
    target.textActionDegreeAchievement = Utils.findRequiredViewAsType(source, R.id.textActionDegreeAchievement, "field 'textActionDegreeAchievement'", TextView.class);
    target.textResultAchievement = Utils.findRequiredViewAsType(source, R.id.textResultAchievement, "field 'textResultAchievement'", TextView.class);
    target.textLinkAchievement = Utils.findRequiredViewAsType(source, R.id.textLinkAchievement, "field 'textLinkAchievement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above, and nulling the
    // fields drops the holder's references to the views.
    this.target = null;

    target.textLevelAchievement = null;
    target.textEventAchievement = null;
    target.textDateStartAchievement = null;
    target.textActionDegreeAchievement = null;
    target.textResultAchievement = null;
    target.textLinkAchievement = null;
  }
}
