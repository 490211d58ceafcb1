/*
 * Fills the five view fields of an ItemEventViewHolder from a view tree and clears them again. The
 * constructor looks up each view by id and requires it to exist with the expected type. unbind
 * nulls the fields and drops its own target, so it may run only once for each binding.
 */
package ru.bratelin.nefuportal.scheduler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ItemEventViewHolder_ViewBinding implements Unbinder {
  private ItemEventViewHolder target;

  @UiThread
  public ItemEventViewHolder_ViewBinding(ItemEventViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error.
    target.eventIndicator = Utils.findRequiredViewAsType(source, R.id.eventIndicator, "field 'eventIndicator'", LinearLayout.class);
    target.textPeriod = Utils.findRequiredViewAsType(source, R.id.textPeriod, "field 'textPeriod'", TextView.class);
    target.textEvent = Utils.findRequiredViewAsType(source, R.id.textEvent, "field 'textEvent'", TextView.class);
    target.textFIO = Utils.findRequiredViewAsType(source, R.id.textFIO, "field 'textFIO'", TextView.class);
    target.textPlace = Utils.findRequiredViewAsType(source, R.id.textPlace, "field 'textPlace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemEventViewHolder target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventIndicator = null;
    target.textPeriod = null;
    target.textEvent = null;
    target.textFIO = null;
    target.textPlace = null;
  }
}
