/*
 * Shows a date picker dialog opened on a given date, or on today when none is given, and passes
 * the chosen day back through a callback. newInstance stores the start date and the callback on
 * the instance. onCreateDialog builds the dialog from them and keeps its Calendar in a field,
 * which onDateSet later reuses to turn the picked year, month and day into a Date. onStart
 * relabels the positive button once the dialog exists.
 */
package ru.bratelin.nefuportal.scheduler;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnCallbackDatePicker;

/**
 * Dialog fragment class for datepicker
 */

public class DayPickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static String TAG =  "TEST_DayPickerFragment";

    /**
     * Date the picker opens on; null means today.
     */
    private Date sourceDate = null;
    private OnCallbackDatePicker callBack = null;
    /**
     * Created in onCreateDialog and reused by onDateSet, so onDateSet relies on the dialog having
     * been built first. Because set() replaces only year, month and day, the result keeps the time
     * of day of the start date, or of the moment the dialog was built.
     */
    private Calendar c = null;

    public static DayPickerFragment newInstance(Date start, OnCallbackDatePicker cb) {
        DayPickerFragment dayPickerFragment = new DayPickerFragment();
        dayPickerFragment.sourceDate = start;
        dayPickerFragment.callBack = cb;

        dayPickerFragment.setArguments(new Bundle());

        return dayPickerFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets the process-wide default locale to the one from resources, so month and weekday
        // names in the picker follow the app's configuration.
        Locale.setDefault(getResources().getConfiguration().locale);

        // get start date for datepicker
        c = Calendar.getInstance();

        // Today's fields are the fallback, kept when no start date is given.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        try {
            if(sourceDate != null){
                c.setTime(sourceDate);
                year = c.get(Calendar.YEAR);
                try {
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DATE);
                } catch (Exception e) { }
            }
        } catch (Exception e) { }

        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes through
        // unchanged.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
        dialog.setTitle(getResources().getString(R.string.choose_date));

        return dialog;
    }

    // fix button text
    @Override
    public void onStart(){
        super.onStart();
        // The buttons exist only once the dialog is shown, which is why the label is changed here
        // and not in onCreateDialog.
        AlertDialog d = (AlertDialog)getDialog();
        d.getButton(Dialog.BUTTON_POSITIVE).setText(getResources().getString(R.string.ready));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (callBack != null) {
            // With no callback set, the pick is dropped.
            c.set(year, month, day);
            callBack.onCallback(c.getTime());
        }
    }
}
