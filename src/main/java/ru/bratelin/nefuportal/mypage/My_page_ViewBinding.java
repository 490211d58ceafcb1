/*
 * Binds and releases the views of a My_page instance. The constructor finds each view by id in
 * source and casts it to the field's type, and unbind sets the same fields to null so the fragment
 * no longer holds the views.
 */
package ru.bratelin.nefuportal.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class My_page_ViewBinding implements Unbinder {
  private My_page target;

  @UiThread
  public My_page_ViewBinding(My_page target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.sp = Utils.findRequiredViewAsType(source, R.id.spinner_group, "field 'sp'", Spinner.class);
    target.profileFIO = Utils.findRequiredViewAsType(source, R.id.profile_fio, "field 'profileFIO'", TextView.class);
    target.profileNumOfStudBook = Utils.findRequiredViewAsType(source, R.id.profile_num_of_stud_book, "field 'profileNumOfStudBook'", TextView.class);
    target.profileFaculty = Utils.findRequiredViewAsType(source, R.id.profile_faculty, "field 'profileFaculty'", TextView.class);
    target.profileCourse = Utils.findRequiredViewAsType(source, R.id.profile_course, "field 'profileCourse'", TextView.class);
    target.profileProfile = Utils.findRequiredViewAsType(source, R.id.profile_profile, "field 'profileProfile'", TextView.class);
    target.profileDirection = Utils.findRequiredViewAsType(source, R.id.profile_direction, "field 'profileDirection'", TextView.class);
    target.eduFormText = Utils.findRequiredViewAsType(source, R.id.eduForm, "field 'eduFormText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    My_page target = this.target;
    // A binding can be released only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp = null;
    target.profileFIO = null;
    target.profileNumOfStudBook = null;
    target.profileFaculty = null;
    target.profileCourse = null;
    target.profileProfile = null;
    target.profileDirection = null;
    target.eduFormText = null;
  }
}
