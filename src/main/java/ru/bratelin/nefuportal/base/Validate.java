/*
 * Checks user input and shows warning dialogs. Each EditText check follows one pattern: on failure
 * it sets the given error on the field, requests focus and returns false; on success it returns
 * true and does not clear an earlier error. isValidNumber tests a plain string instead. The two
 * dialog helpers build alert dialogs with the warning title and an OK button.
 */
package ru.bratelin.nefuportal.base;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;

public class Validate {
    public static boolean isValidNumber(String value) {
        // Accepts an optional integer part without leading zeros, then an optional fraction; the
        // lookahead rejects empty input. "12", "0.5" and ".5" pass, "012" and "1." fail. The value
        // must then be above 0, so "0" and "0.0" return false.
        Pattern p = Pattern.compile("^(?=.+)(?:[1-9]\\d*|0)?(?:\\.\\d+)?$");
        Matcher m = p.matcher(value);
        if (m.matches()) {
            float num = Float.valueOf(value);
            if (num > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    public static boolean string(EditText edtName, String error){
        // Trimming makes whitespace-only input count as empty.
        if (edtName.getText().toString().trim().length() == 0) {
            edtName.setError(error);
            edtName.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean name(EditText edtName, String error){
        // Letters, digits and underscore only; the * also lets empty text pass.
        Pattern p = Pattern.compile("^[\\w]*$");
        Matcher m = p.matcher(edtName.getText().toString());
        if (m.matches()) return true;
        edtName.setError(error);
        edtName.requestFocus();
        return false;
    }

    public static boolean filename(EditText edtName, String error){
        if (edtName.getText().toString().trim().length() == 0) {
            edtName.setError(error);
            edtName.requestFocus();
            return false;
        } else {
            // The untrimmed text is checked here, so a leading or trailing space also fails.
            if (edtName.getText().toString().contains(" ")) {
                edtName.setError(error);
                edtName.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean decimal(EditText edtName, String error){
        try{
            // Any text Double.valueOf parses passes, including "1e3" and "Infinity"; a parse
            // failure lands in the catch.
            double price = Double.valueOf(edtName.getText().toString().trim()).doubleValue();
            return true;
        } catch(Exception ex) {
            edtName.setError(error);
            edtName.requestFocus();
            return false;
        }
    }

    public static boolean nozero(EditText edtName, String error){
        try {
            double price = Double.valueOf(edtName.getText().toString().trim()).doubleValue();
            // Throwing routes zero and negatives such as "0" or "-3" into the same error handling
            // as unparsable text.
            if (price <= 0) throw new Exception("Error");
            return (price > 0);
        } catch (Exception ex) {
            edtName.setError(error);
            edtName.requestFocus();
            return false;
        } 
    }

    public static boolean integer(EditText edtName, String error){
        try {
            // Rejects decimals and values outside int range, so "2.5" and "3000000000" both fail.
            int price = Integer.valueOf(edtName.getText().toString().trim()).intValue();
            return true;
        } catch (Exception ex) {
            edtName.setError(error);
            edtName.requestFocus();
            return false;
        }
    }

    public static void ShowError(View view, String errorMessage) {
        // With no focused view the message is shown over the profile screen's window.
        if (view == null) view = ProfileActivity.activity.getWindow().getDecorView();
        // The dialog cannot be cancelled, so the OK button, whose listener does nothing, is the
        // only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(view.getResources().getString(R.string.alertTitleWarning));
        builder.setCancelable(false);
        builder.setMessage(errorMessage);

        builder.setNegativeButton(view.getResources().getString(R.string.alertOkButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Unlike ShowError, view must not be null here. A null onNoClick is replaced by a no-op, so
     * the cancel button still appears and closes the dialog.
     */
    public static void ShowAlertDialog(View view, String errorMessage, DialogInterface.OnClickListener onYesClick, DialogInterface.OnClickListener onNoClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(view.getResources().getString(R.string.alertTitleWarning));
        builder.setMessage(errorMessage);

        builder.setPositiveButton(view.getResources().getString(R.string.alertOkButton), onYesClick);

        if (onNoClick != null) {
            builder.setNegativeButton(view.getResources().getString(R.string.alertCancelButton), onNoClick);
        } else {
            builder.setNegativeButton(view.getResources().getString(R.string.alertCancelButton), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        builder.show();
    }
}
