/*
 * Finds the semester Spinner by id under a source view and stores it in the SemesterViewHolder,
 * then sets it back to null on unbind. Binding happens only in the constructor. A second unbind
 * call throws IllegalStateException because the stored target has already been cleared.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class SemesterViewHolder_ViewBinding implements Unbinder {
  private SemesterViewHolder target;

  @UiThread
  public SemesterViewHolder_ViewBinding(SemesterViewHolder target, View source) {
    this.target = target;

    target.semesterSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_edu, "field 'semesterSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SemesterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.semesterSpinner = null;
  }
}
