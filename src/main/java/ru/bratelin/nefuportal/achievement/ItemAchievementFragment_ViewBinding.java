/*
 * Looks up each view of ItemAchievementFragment's layout by its id and assigns it to that
 * fragment's field, checked against the expected view class. unbind reverses this by clearing the
 * target and every field so the fragment no longer holds those views.
 */
package ru.bratelin.nefuportal.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ItemAchievementFragment_ViewBinding implements Unbinder {
  private ItemAchievementFragment target;

  @UiThread
  public ItemAchievementFragment_ViewBinding(ItemAchievementFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException, naming the field in the
    // message, when the id is missing from source or the view has another class.
    target.spinTypeAchievement = Utils.findRequiredViewAsType(source, R.id.spinTypeAchievement, "field 'spinTypeAchievement'", AppCompatSpinner.class);
    target.spinLevelAchievement = Utils.findRequiredViewAsType(source, R.id.spinLevelAchievement, "field 'spinLevelAchievement'", AppCompatSpinner.class);
    target.textStartDateAchievement = Utils.findRequiredViewAsType(source, R.id.textStartDateAchievement, "field 'textStartDateAchievement'", TextView.class);
    target.textEndDateAchievement = Utils.findRequiredViewAsType(source, R.id.textEndDateAchievement, "field 'textEndDateAchievement'", TextView.class);
    // This field is bound from the view with id textParticipantAchievement and must be a Spinner.
    target.spinParticipantAchievement = Utils.findRequiredViewAsType(source, R.id.textParticipantAchievement, "field 'spinParticipantAchievement'", Spinner.class);
    target.textScoreAchievement = Utils.findRequiredViewAsType(source, R.id.textScoreAchievement, "field 'textScoreAchievement'", TextView.class);
    target.buttonScanAchievement = Utils.findRequiredViewAsType(source, R.id.buttonScanAchievement, "field 'buttonScanAchievement'", TextView.class);
    target.buttonDeleteFileAchievement = Utils.findRequiredViewAsType(source, R.id.buttonDeleteFileAchievement, "field 'buttonDeleteFileAchievement'", TextView.class);
    target.markTypeAchievement = Utils.findRequiredViewAsType(source, R.id.markTypeAchievement, "field 'markTypeAchievement'", TextView.class);
    target.markLevelAchievement = Utils.findRequiredViewAsType(source, R.id.markLevelAchievement, "field 'markLevelAchievement'", TextView.class);
    target.markPeriodAchievement = Utils.findRequiredViewAsType(source, R.id.markPeriodAchievement, "field 'markPeriodAchievement'", TextView.class);
    target.markParticipantAchievement = Utils.findRequiredViewAsType(source, R.id.markParticipantAchievement, "field 'markParticipantAchievement'", TextView.class);
    target.markScoreAchievement = Utils.findRequiredViewAsType(source, R.id.markScoreAchievement, "field 'markScoreAchievement'", TextView.class);
    target.markUploadAchievement = Utils.findRequiredViewAsType(source, R.id.markUploadAchievement, "field 'markUploadAchievement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemAchievementFragment target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeat call hits the check above.
    this.target = null;

    target.spinTypeAchievement = null;
    target.spinLevelAchievement = null;
    target.textStartDateAchievement = null;
    target.textEndDateAchievement = null;
    target.spinParticipantAchievement = null;
    target.textScoreAchievement = null;
    target.buttonScanAchievement = null;
    target.buttonDeleteFileAchievement = null;
    target.markTypeAchievement = null;
    target.markLevelAchievement = null;
    target.markPeriodAchievement = null;
    target.markParticipantAchievement = null;
    target.markScoreAchievement = null;
    target.markUploadAchievement = null;
  }
}
