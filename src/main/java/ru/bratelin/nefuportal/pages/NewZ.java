/*
 * Presents a form for filing an application. Two spinners pick the application type and the aid
 * category, and each choice is mirrored into a bold text view. Today's date, formatted dd-MM-yyyy,
 * fills three date fields; two of them open a DatePickerDialog that writes the picked date back
 * into that field. The send button only shows a Toast, and no form data leaves the screen.
 */
package ru.bratelin.nefuportal.pages;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import ru.bratelin.nefuportal.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewZ extends Fragment {
    private TextView tv2;
    private TextView tv1;
    /**
     * Labels for the first spinner; data[0] is shown in tvz before any selection.
     */
    private String[] data = {"На социальную стипендию","На материальную помощь"};
    /**
     * Category labels for the second spinner, mirrored into tvcat by index.
     */
    private String[] datavid1 ={"Лица, имеющие права на помощь","Из многодетной семьи   ", "Участник боевых действий"};


    /**
     * Empties the menu so no action items show while the form is open; Android calls it because
     * onCreateView turns on setHasOptionsMenu.
     */
    public void onPrepareOptionsMenu(Menu menu) { menu.clear();}


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Добавить заявление");

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.social_add, container,false);
        LinearLayout ll= (LinearLayout) view.findViewById(R.id.social_add_layout);
        TextView title = (TextView) view.findViewById(R.id.social_add_title);
        title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));

        final TextView tvz = (TextView) view.findViewById(R.id.social_add_z);
        tvz.setText(data[0]);
        tvz.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));

        final TextView tvcat = (TextView) view.findViewById(R.id.social_add_cat);
        tvcat.setText(datavid1[0]);
        tvcat.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));

        Date currentTime = new Date();
        TextView tv = (TextView) view.findViewById(R.id.social_add_data);
        tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));
        // The android.icu SimpleDateFormat and Calendar need API level 24 or higher. dd-MM-yyyy
        // pads the day and month, so day 5 of month 3 gives "05-03-" followed by the four-digit
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String sd = sdf.format(currentTime);
        tv.setText(sd);

        // sd is reused as the starting text of both editable date fields.
        final TextView tvdatas = (TextView) view.findViewById(R.id.social_add_data_s);
        tvdatas.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));
        tvdatas.setText(sd);

        tvdatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's year, month and day.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar a = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so monthOfYear is
                        // passed unchanged; e.g. 2 means March and formats as "03". Only the date
                        // is set, so the time of day stays current, and it is not shown.
                        a.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        // ICU's format accepts a Calendar object directly, not only a Date.
                        String sd=sdf.format(a);
                        tvdatas.setText(sd);


                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                datePicker.show();
            }
        });

        final TextView tvdatak = (TextView) view.findViewById(R.id.social_add_data_k);
        tvdatak.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));
        tvdatak.setText(sd);

        // Same flow as the field above, but the result goes to tvdatak.
        tvdatak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar a = Calendar.getInstance();
                        a.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String sd=sdf.format(a);
                        tvdatak.setText(sd);
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                datePicker.show();
            }
        });

        TextView btnSendZ = (TextView) view.findViewById(R.id.social_add_buttontext);
        btnSendZ.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_bold.ttf"));
        // The adapter and the label array share indexes, so the position passed to the listener
        // maps straight to data[position].
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setPrompt("Куда дать заявление");
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tvz.setText(data[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final ArrayAdapter<String> adaptervid1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, datavid1);
        adaptervid1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinnervid1 = (Spinner) view.findViewById(R.id.spinnervid1);
        spinnervid1.setAdapter(adaptervid1);
        spinnervid1.setPrompt("Категория помощи");
        spinnervid1.setSelection(0);
        // Same mapping for the category spinner: position indexes datavid1.
        spinnervid1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tvcat.setText(datavid1[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows a confirmation toast only; the values in the text views are not read.
        btnSendZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(),"Данные отправлены...",Toast.LENGTH_LONG  ).show();
            }
        });



        return view;
    }

}
