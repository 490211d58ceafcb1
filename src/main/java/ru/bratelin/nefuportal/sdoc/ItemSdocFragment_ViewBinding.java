/*
 * Looks up categorySpinner, buttonScanSdoc and buttonZSdoc for an ItemSdocFragment when
 * ButterKnife.bind runs, and sets them to null on unbind. A missing id, or a view of another type,
 * makes the lookup throw with the quoted field name.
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

public class ItemSdocFragment_ViewBinding implements Unbinder {
  private ItemSdocFragment target;

  @UiThread
  public ItemSdocFragment_ViewBinding(ItemSdocFragment target, View source) {
    this.target = target;

    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_cat, "field 'categorySpinner'", Spinner.class);
    target.buttonScanSdoc = Utils.findRequiredViewAsType(source, R.id.buttonScanSdoc, "field 'buttonScanSdoc'", TextView.class);
    target.buttonZSdoc = Utils.findRequiredViewAsType(source, R.id.buttonZSdoc, "field 'buttonZSdoc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSdocFragment target = this.target;
    // Only the first unbind clears the fields; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categorySpinner = null;
    target.buttonScanSdoc = null;
    target.buttonZSdoc = null;
  }
}
