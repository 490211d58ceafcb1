/*
 * Looks up twelve views of a discipline program layout in a given root view, stores each one in a
 * field of the DisciplineProgram it is bound to, and sets those fields back to null on unbind. The
 * constructor needs a view that holds every listed id, and unbind can be called only once.
 */
package ru.bratelin.nefuportal.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bratelin.nefuportal.R;

public class DisciplineProgram_ViewBinding implements Unbinder {
  /**
   * The bound object. unbind sets it to null, which is how a second unbind call is detected.
   */
  private DisciplineProgram target;

  @UiThread
  public DisciplineProgram_ViewBinding(DisciplineProgram target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.textDisciplineProgramCafedraName = Utils.findRequiredViewAsType(source, R.id.discipline_program_cafedra_name, "field 'textDisciplineProgramCafedraName'", TextView.class);
    target.textDisciplineProgramComponentName = Utils.findRequiredViewAsType(source, R.id.discipline_program_component_name, "field 'textDisciplineProgramComponentName'", TextView.class);
    target.textDisciplineProgramCycleName = Utils.findRequiredViewAsType(source, R.id.discipline_program_cycle_name, "field 'textDisciplineProgramCycleName'", TextView.class);
    target.textDisciplineProgramCafedra = Utils.findRequiredViewAsType(source, R.id.discipline_program_cafedra, "field 'textDisciplineProgramCafedra'", TextView.class);
    target.textDisciplineProgramComponent = Utils.findRequiredViewAsType(source, R.id.discipline_program_component, "field 'textDisciplineProgramComponent'", TextView.class);
    target.textDisciplineProgramCycle = Utils.findRequiredViewAsType(source, R.id.discipline_program_cycle, "field 'textDisciplineProgramCycle'", TextView.class);
    target.textDiscipline = Utils.findRequiredViewAsType(source, R.id.discipline_program_name, "field 'textDiscipline'", TextView.class);
    target.textSemester = Utils.findRequiredViewAsType(source, R.id.discipline_program_semester, "field 'textSemester'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_discipline_program, "field 'title'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.table_names_discipline_program, "field 'll'", LinearLayout.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.tableDP = Utils.findRequiredViewAsType(source, R.id.table_discipline_program, "field 'tableDP'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared before the fields, so a repeated call finds null and throws instead
    // of clearing twice.
    DisciplineProgram target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set back to null here, so the fragment keeps no
    // references to the bound views.
    target.textDisciplineProgramCafedraName = null;
    target.textDisciplineProgramComponentName = null;
    target.textDisciplineProgramCycleName = null;
    target.textDisciplineProgramCafedra = null;
    target.textDisciplineProgramComponent = null;
    target.textDisciplineProgramCycle = null;
    target.textDiscipline = null;
    target.textSemester = null;
    target.title = null;
    target.ll = null;
    target.hsv = null;
    target.tableDP = null;
  }
}
