/*
 * Sets and clears HistoryScholarshipViewHolder's three text view fields. The constructor finds
 * each view by id in the source view and throws, naming the field, if a view is missing or has the
 * wrong type. unbind clears the target reference first, so calling it twice throws
 * IllegalStateException instead of nulling the fields again.
 */
package ru.bratelin.nefuportal.scholarship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class HistoryScholarshipViewHolder_ViewBinding implements Unbinder {
  private HistoryScholarshipViewHolder target;

  @UiThread
  public HistoryScholarshipViewHolder_ViewBinding(HistoryScholarshipViewHolder target,
      View source) {
    this.target = target;

    target.textTypeScholarshipHistory = Utils.findRequiredViewAsType(source, R.id.textTypeScholarshipHistory, "field 'textTypeScholarshipHistory'", TextView.class);
    target.textPeriodScholarshipHistory = Utils.findRequiredViewAsType(source, R.id.textPeriodScholarshipHistory, "field 'textPeriodScholarshipHistory'", TextView.class);
    target.textSumScholarshipHistory = Utils.findRequiredViewAsType(source, R.id.textSumScholarshipHistory, "field 'textSumScholarshipHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first because the field is set to null before the views are
    // released.
    HistoryScholarshipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTypeScholarshipHistory = null;
    target.textPeriodScholarshipHistory = null;
    target.textSumScholarshipHistory = null;
  }
}
