/*
 * Binds the views of DescriptionEducationFragment through ButterKnife. The constructor looks up
 * the two buttons and the container in the inflated view and stores them in the fragment's fields;
 * unbind sets them back to null.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class DescriptionEducationFragment_ViewBinding implements Unbinder {
  private DescriptionEducationFragment target;

  @UiThread
  public DescriptionEducationFragment_ViewBinding(DescriptionEducationFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent from source or the
    // view has another type.
    target.graphButton = Utils.findRequiredViewAsType(source, R.id.edu_graph, "field 'graphButton'", Button.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'rl'", RelativeLayout.class);
    target.descriptionButton = Utils.findRequiredViewAsType(source, R.id.edu_description, "field 'descriptionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescriptionEducationFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphButton = null;
    target.rl = null;
    target.descriptionButton = null;
  }
}
