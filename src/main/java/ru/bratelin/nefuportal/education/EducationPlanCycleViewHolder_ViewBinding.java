/*
 * Connects an EducationPlanCycleViewHolder to the title text view of a cycle row and detaches it
 * again. The constructor fills educationPlanCycleTitle from the source view, and unbind sets it
 * back to null.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class EducationPlanCycleViewHolder_ViewBinding implements Unbinder {
  private EducationPlanCycleViewHolder target;

  @UiThread
  public EducationPlanCycleViewHolder_ViewBinding(EducationPlanCycleViewHolder target, View source) {
    this.target = target;

    // The required lookup fails at once with an error naming this field if the layout lacks the
    // id, so a wrong layout shows up at creation and not at the first bind.
    target.educationPlanCycleTitle = Utils.findRequiredViewAsType(source, R.id.table_education_plan_table_title_form, "field 'educationPlanCycleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationPlanCycleViewHolder target = this.target;
    // target is cleared before the field, so a second unbind reaches this check and throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.educationPlanCycleTitle = null;
  }
}
