/*
 * Looks up four TextViews by id under a source view and stores them in the fields of an
 * InfoEduViewHolder, then sets those fields back to null on unbind. The constructor does all the
 * binding, so it must run before the holder's text views are used. The binding keeps the holder
 * only until unbind, so a second unbind throws IllegalStateException.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class InfoEduViewHolder_ViewBinding implements Unbinder {
  private InfoEduViewHolder target;

  @UiThread
  public InfoEduViewHolder_ViewBinding(InfoEduViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with an exception
    // whose message names the quoted field.
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    target.markValue = Utils.findRequiredViewAsType(source, R.id.mark_value, "field 'markValue'", TextView.class);
    target.dateOfReceive = Utils.findRequiredViewAsType(source, R.id.date_of_receive, "field 'dateOfReceive'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date_mark, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoEduViewHolder target = this.target;
    // Clearing target before the fields are nulled is what makes a repeated unbind fail, not pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;
    target.markValue = null;
    target.dateOfReceive = null;
    target.date = null;
  }
}
