/*
 * Shows a date picker for a TextView and writes the chosen date back into it. newInstance records
 * the target view and its current text. onCreateDialog parses that text with
 * Datasets.dateFormatPeriod and starts the picker on the parsed date, or on today when the text is
 * null or does not parse. onStart relabels the confirm button once the dialog exists. onDateSet
 * formats the picked date into the target view.
 */
package ru.bratelin.nefuportal.base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.model.storage.Datasets;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    private static String TAG = "TEST_DatePickerFragment";
    private TextView source = null;
    private String sourceDate = null;

    private Calendar c= null;


    public static DatePickerFragment newInstance(TextView view, String stringDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        // The target and its text are kept in plain fields, not in the arguments bundle.
        fragment.source = view;
        fragment.sourceDate = stringDate;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Changes the default locale for the whole process, not just for this dialog.
        Locale.setDefault(getResources().getConfiguration().locale);

        // Use the current date as the default date in the picker
        c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (sourceDate != null)
        {
            try {
                Date date = Datasets.dateFormatPeriod.parse(sourceDate);
                c.setTime(date);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
            }
        }
        // Create a new instance of DatePickerDialog and return it
        AlertDialog dp = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
        // set the title - without this, the title is blank
        dp.setTitle(getResources().getString(R.string.choose_date));
        return dp;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AlertDialog dp = (AlertDialog) getDialog();
        // Buttons exist only after the dialog has been shown, which super.onStart() does.
        dp.getButton(AlertDialog.BUTTON_POSITIVE).setText(getResources().getString(R.string.ready));
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (source != null) {
            // Reuses the calendar from onCreateDialog, so the time-of-day fields are kept; month
            // is 0-based, as the picker delivers it.
            c.set(year, month, day);
            source.setText(Datasets.dateFormatPeriod.format(c.getTime()));
        }
    }
}
