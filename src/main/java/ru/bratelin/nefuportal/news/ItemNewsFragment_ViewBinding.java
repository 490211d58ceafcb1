/*
 * Binds ItemNewsFragment's two TextView fields to the date_time and add_content views inside a
 * given view, and fails when either view is missing or has another type; unbind nulls both fields.
 */
package ru.bratelin.nefuportal.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ItemNewsFragment_ViewBinding implements Unbinder {
  private ItemNewsFragment target;

  @UiThread
  public ItemNewsFragment_ViewBinding(ItemNewsFragment target, View source) {
    this.target = target;

    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'dateText'", TextView.class);
    target.textText = Utils.findRequiredViewAsType(source, R.id.add_content, "field 'textText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind finds it null and throws
    // IllegalStateException.
    this.target = null;

    target.dateText = null;
    target.textText = null;
  }
}
