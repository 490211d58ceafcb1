/*
 * Fills ItemSdocFragmentBody's dateText, xannaSpinner and buttonZSdoc from its root view when
 * ButterKnife.bind runs, and sets them back to null on unbind. Each lookup throws if the id is
 * missing or the view has another type, and unbind throws if called a second time.
 */
package ru.bratelin.nefuportal.sdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ItemSdocFragmentBody_ViewBinding implements Unbinder {
  private ItemSdocFragmentBody target;

  @UiThread
  public ItemSdocFragmentBody_ViewBinding(ItemSdocFragmentBody target, View source) {
    this.target = target;

    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'dateText'", TextView.class);
    target.xannaSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'xannaSpinner'", Spinner.class);
    target.buttonZSdoc = Utils.findRequiredViewAsType(source, R.id.buttonZSdoc, "field 'buttonZSdoc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSdocFragmentBody target = this.target;
    // target is set to null just below, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.xannaSpinner = null;
    target.buttonZSdoc = null;
  }
}
