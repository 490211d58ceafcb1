/*
 * Binds three views of PgasConfirmFragment, looked up by id, onto its public fields when
 * constructed; Utils throws if any required view is missing or has the wrong type. unbind clears
 * the fields and may run only once.
 */
package ru.bratelin.nefuportal.pgas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class PgasConfirmFragment_ViewBinding implements Unbinder {
  private PgasConfirmFragment target;

  @UiThread
  public PgasConfirmFragment_ViewBinding(PgasConfirmFragment target, View source) {
    this.target = target;

    target.textRating = Utils.findRequiredViewAsType(source, R.id.textRating2sem, "field 'textRating'", TextView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonApply, "field 'buttonNext'", Button.class);
    target.checkRating = Utils.findRequiredViewAsType(source, R.id.checkRating, "field 'checkRating'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PgasConfirmFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, and with them the layout they belong to.
    target.textRating = null;
    target.buttonNext = null;
    target.checkRating = null;
  }
}
