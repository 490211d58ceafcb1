/*
 * Fills the five view fields of a HeaderDayViewHolder from a view tree and clears them again. The
 * constructor looks up each view by id and requires it to exist with the expected type. unbind
 * nulls the fields and drops its own target, so it may run only once for each binding.
 */
package ru.bratelin.nefuportal.scheduler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class HeaderDayViewHolder_ViewBinding implements Unbinder {
  private HeaderDayViewHolder target;

  @UiThread
  public HeaderDayViewHolder_ViewBinding(HeaderDayViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error.
    target.textDay = Utils.findRequiredViewAsType(source, R.id.textDay, "field 'textDay'", TextView.class);
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.buttonLeft, "field 'buttonLeft'", Button.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.buttonRight, "field 'buttonRight'", Button.class);
    target.labelNameEvent = Utils.findRequiredViewAsType(source, R.id.labelNameEvent, "field 'labelNameEvent'", TextView.class);
    target.labelPlace = Utils.findRequiredViewAsType(source, R.id.labelPlace, "field 'labelPlace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderDayViewHolder target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDay = null;
    target.buttonLeft = null;
    target.buttonRight = null;
    target.labelNameEvent = null;
    target.labelPlace = null;
  }
}
