/*
 * Binds a DirectionViewHolder's text and mark fields to the text and markNext views of the given
 * layout; Utils.findRequiredViewAsType fails when either view is missing or of another type.
 * unbind nulls both fields and the target, so it can run only once.
 */
package ru.bratelin.nefuportal.directions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class DirectionViewHolder_ViewBinding implements Unbinder {
  private DirectionViewHolder target;

  @UiThread
  public DirectionViewHolder_ViewBinding(DirectionViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.markNext, "field 'mark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.mark = null;
  }
}
