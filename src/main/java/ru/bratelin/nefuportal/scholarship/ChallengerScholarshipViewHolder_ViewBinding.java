/*
 * Sets and clears ChallengerScholarshipViewHolder's three text view fields. The constructor looks
 * up each view by id in the source view. findRequiredViewAsType throws, naming the field, when a
 * view is missing or has another type. unbind sets the stored target to null before it nulls the
 * fields, so a second call finds null and throws IllegalStateException.
 */
package ru.bratelin.nefuportal.scholarship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class ChallengerScholarshipViewHolder_ViewBinding implements Unbinder {
  private ChallengerScholarshipViewHolder target;

  @UiThread
  public ChallengerScholarshipViewHolder_ViewBinding(ChallengerScholarshipViewHolder target,
      View source) {
    this.target = target;

    target.textDateScholarshipChallenger = Utils.findRequiredViewAsType(source, R.id.textDateScholarshipChallenger, "field 'textDateScholarshipChallenger'", TextView.class);
    target.textTypeScholarshipChallenger = Utils.findRequiredViewAsType(source, R.id.textTypeScholarshipChallenger, "field 'textTypeScholarshipChallenger'", TextView.class);
    target.textDirectScholarshipChallenger = Utils.findRequiredViewAsType(source, R.id.textDirectScholarshipChallenger, "field 'textDirectScholarshipChallenger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengerScholarshipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDateScholarshipChallenger = null;
    target.textTypeScholarshipChallenger = null;
    target.textDirectScholarshipChallenger = null;
  }
}
