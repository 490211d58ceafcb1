/*
 * Connects an EducationPlanViewHolder to the three text views of the header row layout and
 * detaches them again. The constructor looks up the title, discipline and semester views by id,
 * and unbind clears all three once.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class EducationPlanViewHolder_ViewBinding implements Unbinder {
  private EducationPlanViewHolder target;

  @UiThread
  public EducationPlanViewHolder_ViewBinding(EducationPlanViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing or is
    // not a TextView. The layout must therefore contain all three views, or the holder cannot be
    // built.
    target.educationPlanTitle = Utils.findRequiredViewAsType(source, R.id.title_education_plan, "field 'educationPlanTitle'", TextView.class);
    target.discipline = Utils.findRequiredViewAsType(source, R.id.table_education_plan_table_title_discipline, "field 'discipline'", TextView.class);
    target.semester = Utils.findRequiredViewAsType(source, R.id.table_education_plan_table_title_semester, "field 'semester'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationPlanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes a second unbind hit the null check
    // and throw, so the fields are cleared only once.
    this.target = null;

    target.educationPlanTitle = null;
    target.discipline = null;
    target.semester = null;
  }
}
