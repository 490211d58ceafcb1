/*
 * Base fragment for a record screen that switches between viewing (VIEW) and editing (NEW or
 * UPDATE) and tracks unsaved changes. onStart walks the view tree to attach listeners to check
 * boxes, buttons, text views and spinners, and to find the floating edit button. Every change
 * calls setModified, which is ignored while the starting flag is set, between onAttach and
 * onResume. setMode enables or disables the controls, and changeMenu swaps in the view or edit
 * menu. The save, delete, back and edit-button paths all go through validate, save and delete,
 * which subclasses override.
 */
package ru.bratelin.nefuportal.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.model.storage.DatasetAdapter;

public class BaseEditFragment extends Fragment implements View.OnClickListener, TextWatcher,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, BackButtonSupportFragment,
        DialogInterface.OnClickListener, View.OnFocusChangeListener {

    static String TAG = "TEST_BaseEditFragment";
    /**
     * When null, the screen is for a new record, and onResume opens it in NEW mode.
     */
    public Parcelable source = null;
    public RecordDataState dataState = RecordDataState.VIEW;

    /**
     * Set on the first user change and cleared after a successful save or a discard; it survives
     * recreation through the saved instance state.
     */
    protected Boolean isModified = false;
    /**
     * While true, setModified ignores changes, so values a subclass fills in before onResume do
     * not count as edits.
     */
    protected Boolean starting = false;
    /**
     * First FloatingActionButton found in the view tree; it is hidden while editing and shown in
     * VIEW mode.
     */
    private FloatingActionButton editButton = null;

    /**
     * Kept from the first onCreateOptionsMenu call so that changeMenu can be run later from
     * clicks; changeMenu needs both this and menu to be set before it is called.
     */
    private MenuInflater menuInflater = null;
    private Menu menu=null;

    /**
     * Last selected position of each spinner, keyed by view id; it starts at 0 in setEvents and
     * lets onItemSelected tell a real change from a repeated selection.
     */
    private Map<Integer, Integer> spinnerIndexes = new HashMap<>();

    public BaseEditFragment() {
        super();
        // Without this, onCreateOptionsMenu is never called, and menu and menuInflater stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "starting = true");
        starting = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restore state
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("isModified")) {
                isModified = savedInstanceState.getBoolean("isModified");
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save current fragment fields
        outState.putBoolean("isModified", isModified);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        // A clickable root consumes touches that no child handles, so they do not fall through to
        // views behind the fragment.
        getView().setClickable(true);
        Log.d(TAG, "onStart()");
        // Runs on every onStart, so listeners are attached again each time the fragment becomes
        // visible.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are in place by now, so later changes count as edits.
        if(starting) {
            starting = false;
            Log.d(TAG,"starting = false");
        }
        // No source record means a new one, which opens straight in edit mode; an existing record
        // opens read-only, and one being edited stays in edit mode when the screen comes back.
        if(source== null)
        {
            setMode(getView(), RecordDataState.NEW);
        }
        else if (dataState != RecordDataState.UPDATE)
        {
            setMode(getView(), RecordDataState.VIEW);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu (Menu menu_, MenuInflater inflater){
        // Only the first menu and inflater are kept; later calls still rebuild the menu passed in.
        if(menuInflater==null) menuInflater = inflater;
        if(menu==null)menu = menu_;
        changeMenu(menu_);
        super.onCreateOptionsMenu(menu_, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_save:
                Log.d(TAG,"R.id.menu_save");
                prepareSave();
                return true;
            case R.id.menu_delete:
                Log.d(TAG,"R.id.menu_delete");
                // Confirms before deleting; the screen is popped only when delete() reports
                // success.
                Validate.ShowAlertDialog(getView(), getResources().getString(R.string.confirmDelAchievement), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delete
                        if (delete())
                            // return to list
                            ProfileActivity.manager.popBackStack();
                    }
                }, null);

                return true;
            default:
                Log.d(TAG,"super.onOptionsItemSelected");
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressed(){
        // With unsaved changes, a dialog asks whether to save. This fragment's
        // onClick(DialogInterface, int) saves and leaves, while the other listener drops the
        // changes and repeats the activity's back press. Returning false tells the caller not to
        // leave yet.
        if (isModified) {
            Validate.ShowAlertDialog(getView(), getResources().getString(R.string.messageSave), this, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cleared first, so the repeated back press finds nothing unsaved and this
                    // method returns true.
                    isModified = false;
                    ((ProfileActivity)ProfileActivity.activity).onBackPressed();
                }
            });
            return false;
        }
        else return true;

    }

    @Override
    public void onClick(View view) {
        // click on button
        if (view instanceof FloatingActionButton) {
            Log.d(TAG,"onClick RecordDataState.UPDATE");
            setMode(getView(), RecordDataState.UPDATE);
            changeMenu(menu);
            return;
        }
        if (view instanceof Button)
        {
            clickButton(view);
        }
    }
    // обработка пользовательского решения после вопроса о сохранении
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the screen only if validation passed; otherwise the user stays with the unsaved
        // edits.
        if(prepareSave())
            // return to list
            ProfileActivity.manager.popBackStack();
    }

    //   ====================================
    public void setMode(View view, RecordDataState mode)
    {
        // NEW and UPDATE behave the same here; the difference lies in how the record was opened,
        // which onResume uses.
        dataState = mode;
        switch (dataState)
        {
            case NEW:
                Log.d(TAG,"NEW");
                onEdit((ViewGroup) view);
                if (editButton != null) editButton.setVisibility(View.INVISIBLE);
                break;
            case UPDATE:
                Log.d(TAG,"UPDATE");
                onEdit((ViewGroup) view);
                if (editButton != null) editButton.setVisibility(View.INVISIBLE);
                break;
            default:
                Log.d(TAG,"VIEW");
                offEdit((ViewGroup) view);
                if (editButton != null) editButton.setVisibility(View.VISIBLE);
                break;
        }

    }
    //   ====================================
    public void setModified(){
        // Once set, the flag stays set until prepareSave or a discard clears it.
        if (starting) return; //  is not modified when filling
        if (!isModified) {
            isModified = true;
        }
    }
    // ========================================
    public enum RecordDataState {
        VIEW, NEW, UPDATE
    }
    // ========================================
    public void init(){
        setEvents((ViewGroup)getView());
    }
    /**
     * Hook for subclasses; called for every plain Button that setEvents registered.
     */
    public void clickButton(View view)
    {
        Log.d(TAG,"Click Button");
    }

    /**
     * Runs validate, then save, then goes back to VIEW with the view menu. A failed validation
     * changes nothing and returns false, so callers stay on the screen.
     */
    private boolean prepareSave()
    {
        if (validate()) {
            save();
            isModified = false;
            setMode(getView(), RecordDataState.VIEW);
            changeMenu(menu);
            return true;
        }
        else
            return false;
    }

    /**
     * Default hooks accept everything and do nothing, so a subclass that overrides none of them
     * can be saved and deleted without effect.
     */
    public boolean delete(){return true;}
    public boolean validate(){return true;}
    public void save(){}

    /**
     * Check order matters: CheckBox comes before Button because a CheckBox is a Button, and Button
     * comes before TextView because a Button is a TextView. AppCompatSpinner comes before
     * ViewGroup because a spinner is a ViewGroup and would otherwise be recursed into instead of
     * enabled.
     */
    private void onEdit(ViewGroup parent) {
        if (parent == null) return;

        // enabling all controls for input
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CheckBox) {
                ((CheckBox)parent.getChildAt(i))
                        .setFocusableInTouchMode(true);
                ((CheckBox)parent.getChildAt(i)).setFocusable(true);
                ((CheckBox)parent.getChildAt(i)).setClickable(true);
            } else if (parent.getChildAt(i) instanceof Button) {
                ((Button)parent.getChildAt(i))
                        .setEnabled(true);
            } else if (parent.getChildAt(i) instanceof TextView) {
                ((TextView)parent.getChildAt(i))
                        .setFocusableInTouchMode(true);
                ((TextView)parent.getChildAt(i)).setFocusable(true);
            } else if (parent.getChildAt(i) instanceof AppCompatSpinner) {
                ((AppCompatSpinner)parent.getChildAt(i)).setFocusable(true);
                ((AppCompatSpinner)parent.getChildAt(i)).setClickable(true);
            } else if ((parent.getChildAt(i) instanceof ViewGroup)) {
                onEdit((ViewGroup) parent.getChildAt(i));
            }
        }

    }
    /**
     * Mirrors onEdit with the same check order, turning input off again; other nested groups are
     * walked recursively.
     */
    private void offEdit(ViewGroup parent) {
        if (parent == null) return;

        // disabling all controls for input
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CheckBox) {
                ((CheckBox)parent.getChildAt(i)).setFocusable(false);
                ((CheckBox)parent.getChildAt(i)).setClickable(false);
            } else if (parent.getChildAt(i) instanceof Button) {
                ((Button)parent.getChildAt(i)).setEnabled(false);
            } else if (parent.getChildAt(i) instanceof TextView) {
                ((TextView)parent.getChildAt(i)).setFocusable(false);
            } else if (parent.getChildAt(i) instanceof AppCompatSpinner) {
                ((AppCompatSpinner)parent.getChildAt(i)).setFocusable(false);
                ((AppCompatSpinner)parent.getChildAt(i)).setClickable(false);
            } else if ((parent.getChildAt(i) instanceof ViewGroup)) {
                offEdit((ViewGroup) parent.getChildAt(i));
            }
        }
    }

    /**
     * Clears the menu and inflates the view menu in VIEW mode or the edit menu otherwise, so it
     * must be called after every mode change that should change the actions.
     */
    private void changeMenu(Menu im){
        im.clear();
        if (dataState == RecordDataState.VIEW)
            menuInflater.inflate(R.menu.menu_item_view, im);
        else
            menuInflater.inflate(R.menu.menu_item_edit, im);
    }

    /**
     * Depth-first search for the first FloatingActionButton; the editButton check at the top also
     * stops the outer loops once a nested call has found it.
     */
    private void setEditModeListener(ViewGroup parent) {
        if (editButton != null) return;
        if (parent == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof FloatingActionButton)
            {
                editButton = ((FloatingActionButton)parent.getChildAt(i));
                editButton.setOnClickListener(this);
                break;
            }
            if ((parent.getChildAt(i) instanceof ViewGroup))
                setEditModeListener((ViewGroup)parent.getChildAt(i));
        }
    }

    private void setEvents(ViewGroup parent) {

        if (parent == null) return;

        // search button edit
        setEditModeListener(parent);

        // Each branch registers only its own kind of listener, so a control feeds isModified
        // through exactly one path: checked changes, text changes or spinner selection.
        for (int i = 0; i < parent.getChildCount(); i++) {
            // CheckBox is a Button, so it has to be checked first
            if (parent.getChildAt(i) instanceof CheckBox)
            {
                ((CheckBox) parent.getChildAt(i)).setOnCheckedChangeListener(this);

                ProfileActivity.setFontText((CheckBox) parent.getChildAt(i));
            }
            else
            if (parent.getChildAt(i) instanceof Button) // other custom buttons
            {
                ((Button) parent.getChildAt(i)).setOnClickListener(this);
            }
            else
            if (parent.getChildAt(i) instanceof TextView)
            {
                ((TextView) parent.getChildAt(i)).addTextChangedListener(this);

                ProfileActivity.setFontText((TextView) parent.getChildAt(i));

                // date fields open the date picker on focus
                if (((TextView) parent.getChildAt(i)).getInputType() == InputType.TYPE_CLASS_DATETIME)
                    ((TextView) parent.getChildAt(i)).setOnFocusChangeListener(this);
            }
            else
            if (parent.getChildAt(i) instanceof Spinner)
            {
                Spinner spinner = ((Spinner) parent.getChildAt(i));
                // Registering the spinner at 0 means the spinner's first selection callback at
                // position 0 does not count as an edit.
                spinnerIndexes.put(spinner.getId(), 0);
                spinner.setOnItemSelectedListener(this);
            }
            else if ((parent.getChildAt(i) instanceof ViewGroup)) {
                setEvents((ViewGroup) parent.getChildAt(i));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.d(TAG, "afterTextChanged setModified()");
        setModified();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
        Log.d(TAG, "onCheckedChanged setModified()");
        setModified();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        int id = adapterView.getId();
        // Example: a spinner registered at 0 reports position 0, which matches, so nothing
        // changes; if the user then picks 2, the record is marked modified, the adapter is told,
        // and 2 is stored. The cast requires every spinner here to use a DatasetAdapter.
        if (!spinnerIndexes.get(id).equals(i))
        {
            Log.d(TAG, "onItemSelected setModified()");
            setModified();
            ((DatasetAdapter)adapterView.getAdapter()).setSelect(i);
        }
        spinnerIndexes.put(id, i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Focus is the trigger, so clearing it right after opening the picker lets the next tap
        // open it again.
        if (isFocused) {
            TextView tv = (TextView)view;
            // The picker writes the chosen date back into tv, and that text change reaches
            // afterTextChanged and marks the record modified.
            DatePickerFragment dateDialog = DatePickerFragment.newInstance(tv, tv.getText().toString());
            dateDialog.show(ProfileActivity.manager, "DatePickerFragment");
            tv.clearFocus();
        }
    }
}
