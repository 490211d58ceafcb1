/*
 * Looks up each TextView of a PgasViewHolder in its root view and stores it in the holder's
 * matching field, then sets those fields back to null on unbind. ButterKnife.bind builds this
 * class for the holder; unbind may run only once, and afterwards the holder's views are null.
 */
package ru.bratelin.nefuportal.scholarship.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class PgasViewHolder_ViewBinding implements Unbinder {
  private PgasViewHolder target;

  @UiThread
  public PgasViewHolder_ViewBinding(PgasViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view found is not a TextView.
    target.textRequestDatePgas = Utils.findRequiredViewAsType(source, R.id.textRequestDatePgas, "field 'textRequestDatePgas'", TextView.class);
    target.textStatusPgas = Utils.findRequiredViewAsType(source, R.id.textStatusPgas, "field 'textStatusPgas'", TextView.class);
    target.textDirectionPgas = Utils.findRequiredViewAsType(source, R.id.textDirectionPgas, "field 'textDirectionPgas'", TextView.class);
    target.textSemestrPgas = Utils.findRequiredViewAsType(source, R.id.textSemestrPgas, "field 'textSemestrPgas'", TextView.class);
    target.textYearPgas = Utils.findRequiredViewAsType(source, R.id.textYearPgas, "field 'textYearPgas'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PgasViewHolder target = this.target;
    // A second unbind throws here instead of passing silently, because the first call set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRequestDatePgas = null;
    target.textStatusPgas = null;
    target.textDirectionPgas = null;
    target.textSemestrPgas = null;
    target.textYearPgas = null;
  }
}
