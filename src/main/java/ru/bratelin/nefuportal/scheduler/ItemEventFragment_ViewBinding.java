/*
 * Fills the six view fields of an ItemEventFragment, the type spinner and five text views, from a
 * view tree and clears them again. The constructor looks up each view by id and requires it to
 * exist with the expected type. unbind nulls all six fields and drops its own target, so a second
 * call throws instead of clearing twice.
 */
package ru.bratelin.nefuportal.scheduler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ItemEventFragment_ViewBinding implements Unbinder {
  private ItemEventFragment target;

  @UiThread
  public ItemEventFragment_ViewBinding(ItemEventFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error. The text fields are typed only as TextView, whatever subclass the layout uses.
    target.spinTypeEvent = Utils.findRequiredViewAsType(source, R.id.spinTypeEvent, "field 'spinTypeEvent'", AppCompatSpinner.class);
    target.textStartDateEvent = Utils.findRequiredViewAsType(source, R.id.textStartDateEvent, "field 'textStartDateEvent'", TextView.class);
    target.textEndDateEvent = Utils.findRequiredViewAsType(source, R.id.textEndDateEvent, "field 'textEndDateEvent'", TextView.class);
    target.textNameEvent = Utils.findRequiredViewAsType(source, R.id.textNameEvent, "field 'textNameEvent'", TextView.class);
    target.textFioEvent = Utils.findRequiredViewAsType(source, R.id.textFioEvent, "field 'textFioEvent'", TextView.class);
    target.textPlaceEvent = Utils.findRequiredViewAsType(source, R.id.textPlaceEvent, "field 'textPlaceEvent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemEventFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets the null check above catch a repeated call.
    this.target = null;

    target.spinTypeEvent = null;
    target.textStartDateEvent = null;
    target.textEndDateEvent = null;
    target.textNameEvent = null;
    target.textFioEvent = null;
    target.textPlaceEvent = null;
  }
}
