/*
 * Binds the fragment's list and next button from the inflated view by id, and unbind() nulls both
 * so the fragment keeps no views; the constructor must run first, and unbind() may run only once.
 */
package ru.bratelin.nefuportal.achievselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class AchievSelectFragment_ViewBinding implements Unbinder {
  private AchievSelectFragment target;

  @UiThread
  public AchievSelectFragment_ViewBinding(AchievSelectFragment target, View source) {
    this.target = target;

    // recyclerView is looked up by R.id.listMulti, not by an id named after the field, so a rename
    // on either side must keep that pairing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listMulti, "field 'recyclerView'", RecyclerView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievSelectFragment target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonNext = null;
  }
}
