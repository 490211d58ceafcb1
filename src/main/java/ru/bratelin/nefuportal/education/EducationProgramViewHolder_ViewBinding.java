/*
 * Connects an EducationProgramViewHolder to the nineteen views of a program card and detaches them
 * again. The constructor looks up the title, then each label with its description in turn, then
 * the two buttons. unbind nulls the same nineteen fields. Each binding object keeps its holder in
 * target until unbind, and unbind may run only once.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class EducationProgramViewHolder_ViewBinding implements Unbinder {
  private EducationProgramViewHolder target;

  @UiThread
  public EducationProgramViewHolder_ViewBinding(EducationProgramViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both presence and type. The seventeen text fields must be TextViews and
    // the last two must be Buttons, or construction throws with that field's quoted name. Because
    // the lookups run in sequence, the first missing id stops the rest, so the error names only
    // that one field.
    target.educationTitle = Utils.findRequiredViewAsType(source, R.id.education_title, "field 'educationTitle'", TextView.class);
    target.direction = Utils.findRequiredViewAsType(source, R.id.education_event, "field 'direction'", TextView.class);
    // Lookups go label then description for each pair, for example education_event with
    // education_description. The ids come in that order rather than in the order the fields are
    // declared in the holder.
    target.directionDescription = Utils.findRequiredViewAsType(source, R.id.education_description, "field 'directionDescription'", TextView.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.education_event2, "field 'profile'", TextView.class);
    target.profileDescription = Utils.findRequiredViewAsType(source, R.id.education_description2, "field 'profileDescription'", TextView.class);
    target.qualification = Utils.findRequiredViewAsType(source, R.id.education_event3, "field 'qualification'", TextView.class);
    target.qualificationDescription = Utils.findRequiredViewAsType(source, R.id.education_description3, "field 'qualificationDescription'", TextView.class);
    target.formOfEducation = Utils.findRequiredViewAsType(source, R.id.education_event4, "field 'formOfEducation'", TextView.class);
    target.formDescription = Utils.findRequiredViewAsType(source, R.id.education_description4, "field 'formDescription'", TextView.class);
    target.technology = Utils.findRequiredViewAsType(source, R.id.education_event5, "field 'technology'", TextView.class);
    target.technologyDescription = Utils.findRequiredViewAsType(source, R.id.education_description5, "field 'technologyDescription'", TextView.class);
    target.years = Utils.findRequiredViewAsType(source, R.id.education_event6, "field 'years'", TextView.class);
    target.yearsDescription = Utils.findRequiredViewAsType(source, R.id.education_description6, "field 'yearsDescription'", TextView.class);
    target.faculty = Utils.findRequiredViewAsType(source, R.id.education_event7, "field 'faculty'", TextView.class);
    target.facultyDescription = Utils.findRequiredViewAsType(source, R.id.education_description7, "field 'facultyDescription'", TextView.class);
    target.cafedra = Utils.findRequiredViewAsType(source, R.id.education_event8, "field 'cafedra'", TextView.class);
    target.cafedraDescription = Utils.findRequiredViewAsType(source, R.id.education_description8, "field 'cafedraDescription'", TextView.class);
    // The two buttons are looked up as Button, so a plain TextView under these ids would fail the
    // type check.
    target.educationPlan = Utils.findRequiredViewAsType(source, R.id.education_plan, "field 'educationPlan'", Button.class);
    target.calendaryEducationGraph = Utils.findRequiredViewAsType(source, R.id.education_calendary_graph, "field 'calendaryEducationGraph'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationProgramViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so calling unbind again throws IllegalStateException before any
    // field is touched.
    this.target = null;

    // All nineteen fields are set to null, which drops the holder's references to the card's
    // views.
    target.educationTitle = null;
    target.direction = null;
    target.directionDescription = null;
    target.profile = null;
    target.profileDescription = null;
    target.qualification = null;
    target.qualificationDescription = null;
    target.formOfEducation = null;
    target.formDescription = null;
    target.technology = null;
    target.technologyDescription = null;
    target.years = null;
    target.yearsDescription = null;
    target.faculty = null;
    target.facultyDescription = null;
    target.cafedra = null;
    target.cafedraDescription = null;
    target.educationPlan = null;
    target.calendaryEducationGraph = null;
  }
}
