/*
 * Connects an EducationPlanDisciplineViewHolder to its discipline and semester text views and
 * detaches them again. The constructor looks up both views by id, and unbind nulls both fields
 * after marking the binding as cleared.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class EducationPlanDisciplineViewHolder_ViewBinding implements Unbinder {
  private EducationPlanDisciplineViewHolder target;

  @UiThread
  public EducationPlanDisciplineViewHolder_ViewBinding(EducationPlanDisciplineViewHolder target, View source) {
    this.target = target;

    // The two lookups run in order, so a missing discipline_in_plan view throws before semester is
    // looked up, and neither field is left half set by a later step.
    target.discipline = Utils.findRequiredViewAsType(source, R.id.discipline_in_plan, "field 'discipline'", TextView.class);
    target.semester = Utils.findRequiredViewAsType(source, R.id.semester_in_plan, "field 'semester'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationPlanDisciplineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws IllegalStateException instead of
    // silently nulling fields again.
    this.target = null;

    target.discipline = null;
    target.semester = null;
  }
}
