/*
 * Connects an AchievSelectViewHolder to its row view with ButterKnife. The constructor looks up
 * the required CheckBox with id checkText and stores it in the holder's text field, and unbind
 * clears that field again.
 */
package ru.bratelin.nefuportal.achievselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class AchievSelectViewHolder_ViewBinding implements Unbinder {
  private AchievSelectViewHolder target;

  @UiThread
  public AchievSelectViewHolder_ViewBinding(AchievSelectViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.checkText, "field 'text'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievSelectViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
