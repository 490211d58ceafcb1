/*
 * Looks up the four TextViews of an exam row by id under a source view and stores them in an
 * ExamViewHolder, then sets them back to null on unbind. The constructor does all the lookups, and
 * a missing id or wrong view type fails there with an exception naming the field. The target is
 * dropped after the first unbind, so a second unbind throws IllegalStateException.
 */
package ru.bratelin.nefuportal.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ExamViewHolder_ViewBinding implements Unbinder {
  private ExamViewHolder target;

  @UiThread
  public ExamViewHolder_ViewBinding(ExamViewHolder target, View source) {
    this.target = target;

    target.textDisExam = Utils.findRequiredViewAsType(source, R.id.textDisExam, "field 'textDisExam'", TextView.class);
    target.textFioExam = Utils.findRequiredViewAsType(source, R.id.textFioExam, "field 'textFioExam'", TextView.class);
    target.textTimeExam = Utils.findRequiredViewAsType(source, R.id.textTimeExam, "field 'textTimeExam'", TextView.class);
    target.textAudExam = Utils.findRequiredViewAsType(source, R.id.textAudExam, "field 'textAudExam'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamViewHolder target = this.target;
    // This check guards a repeated call, which fails loudly, not by nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDisExam = null;
    target.textFioExam = null;
    target.textTimeExam = null;
    target.textAudExam = null;
  }
}
