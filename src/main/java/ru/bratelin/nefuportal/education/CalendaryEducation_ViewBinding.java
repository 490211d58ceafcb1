/*
 * Fills the bottom navigation and the LinearLayout fields from the inflated view by resource id,
 * then unbind() nulls both, so the object keeps no views once its view is gone.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class CalendaryEducation_ViewBinding implements Unbinder {
  private CalendaryEducation target;

  @UiThread
  public CalendaryEducation_ViewBinding(CalendaryEducation target, View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    // Field ll takes the view with id container_table_calendary, and the lookup throws if that
    // view is missing or is not a LinearLayout.
    target.ll = Utils.findRequiredViewAsType(source, R.id.container_table_calendary, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendaryEducation target = this.target;
    // The first unbind() nulls target, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
    target.ll = null;
  }
}
