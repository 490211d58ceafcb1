/*
 * Gives DescriptionEducation its container ll from the inflated layout through ButterKnife, and
 * unbind clears the field again.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class DescriptionEducation_ViewBinding implements Unbinder {
  private DescriptionEducation target;

  @UiThread
  public DescriptionEducation_ViewBinding(DescriptionEducation target, View source) {
    this.target = target;

    target.ll = Utils.findRequiredViewAsType(source, R.id.container_description, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescriptionEducation target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
  }
}
