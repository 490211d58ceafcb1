/*
 * Looks up the view with id button_edu_dis in the holder's view and assigns it to
 * disciplineButton, then releases that reference on unbind.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

/**
 * Butter Knife binding that sets the disciplineButton button on a DisciplineViewHolder.
 */
public class DisciplineViewHolder_ViewBinding implements Unbinder {
  private DisciplineViewHolder target;

  @UiThread
  public DisciplineViewHolder_ViewBinding(DisciplineViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the view is missing or is not a Button.
    target.disciplineButton = Utils.findRequiredViewAsType(source, R.id.button_edu_dis, "field 'disciplineButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisciplineViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disciplineButton = null;
  }
}
