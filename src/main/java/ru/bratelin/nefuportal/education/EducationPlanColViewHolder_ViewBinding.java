/*
 * Connects an EducationPlanColViewHolder to the single text view in its row layout and detaches it
 * again. The constructor fills col from the source view, and unbind clears it; a binding can be
 * unbound only once.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class EducationPlanColViewHolder_ViewBinding implements Unbinder {
  private EducationPlanColViewHolder target;

  @UiThread
  public EducationPlanColViewHolder_ViewBinding(EducationPlanColViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no table_education_plan_table_col view or that view is not a
    // TextView; the quoted field name is used in that error.
    target.col = Utils.findRequiredViewAsType(source, R.id.table_education_plan_table_col, "field 'col'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationPlanColViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.col = null;
  }
}
