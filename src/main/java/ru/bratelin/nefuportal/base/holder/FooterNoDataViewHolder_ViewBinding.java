/*
 * ButterKnife binding for FooterNoDataViewHolder. The constructor finds R.id.textNoData in the
 * source view and stores it in the holder's text field, and unbind clears that field again.
 */
package ru.bratelin.nefuportal.base.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class FooterNoDataViewHolder_ViewBinding implements Unbinder {
  private FooterNoDataViewHolder target;

  @UiThread
  public FooterNoDataViewHolder_ViewBinding(FooterNoDataViewHolder target, View source) {
    this.target = target;

    // If the view is missing or is not a TextView, this fails with an exception that names field
    // 'text'.
    target.text = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FooterNoDataViewHolder target = this.target;
    // Unbinding works only once, because the first call clears target and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
