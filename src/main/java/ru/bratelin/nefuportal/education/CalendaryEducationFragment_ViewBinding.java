/*
 * Connects CalendaryEducationFragment's three view fields to the views in its inflated layout, and
 * sets them back to null on unbind. The constructor looks up each id with findRequiredViewAsType,
 * which throws if a view is missing or has the wrong type.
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

public class CalendaryEducationFragment_ViewBinding implements Unbinder {
    private CalendaryEducationFragment target;

    @UiThread
    public CalendaryEducationFragment_ViewBinding(CalendaryEducationFragment target, View source) {
        this.target = target;

        target.graphButton = Utils.findRequiredViewAsType(source, R.id.edu_graph, "field 'graphButton'", Button.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'rl'", RelativeLayout.class);
        target.descriptionButton = Utils.findRequiredViewAsType(source, R.id.edu_description, "field 'descriptionButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendaryEducationFragment target = this.target;
        // The target is cleared after the first unbind, so a second call throws instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.graphButton = null;
        target.rl = null;
        target.descriptionButton = null;
    }
}
