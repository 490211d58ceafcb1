/*
 * Form for adding an application. onCreateView inflates the layout, applies one bold font to the
 * text views, and fills the creation, start and end date fields with today's date. Two spinners
 * copy their chosen entry into tvz and tvcat, the start and end fields open date pickers that
 * overwrite their own text, and the send button only shows a toast. It extends the framework
 * android.app.Fragment, not the support Fragment the sibling screens use.
 */
package ru.bratelin.nefuportal.sdoc;

import android.app.DatePickerDialog;
import android.app.Fragment;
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

public class Sdoc_add extends Fragment {

	/**
	 * Entries of the first spinner. The selected position indexes back into this array, so its
	 * order must match the adapter built from it.
	 */
	private String[] data = {"На социальную стипендию", "На материальную помощь"};
	/**
	 * Entries of the category spinner, indexed by that spinner's selected position in the same
	 * way.
	 */
	private String[] datavid1 = {"Лица, имеющие права на помощь", "Из многодетной семьи   ", "Участник боевых действий"};
	private TextView tv1;
	private TextView tv2;

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Removing every item keeps the host's menu entries off this screen; this method is called
		// only because setHasOptionsMenu(true) is set in onCreateView.
		menu.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle("Добавить заявление");
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.social_add, container, false);
		LinearLayout lin  = (LinearLayout) view.findViewById (R.id.social_add_layout);
		TextView tvmain = (TextView) view.findViewById (R.id.social_add_title);
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_bold.ttf");
		tvmain.setTypeface(type);
		final TextView tvz = (TextView) view.findViewById (R.id.social_add_z);
		// Showing index 0 matches the spinner's setSelection(0), so the text and the spinner agree
		// before any change.
		tvz.setText(data[0]);
		tvz.setTypeface(type);
		final TextView tvcat = (TextView) view.findViewById (R.id.social_add_cat);
		tvcat.setText(datavid1[0]);
		tvcat.setTypeface(type);
		Date currentDate = new Date();
		//Create date
		final TextView tvdate = (TextView) view.findViewById (R.id.social_add_data);
		tvdate.setTypeface(type);
		// The pattern gives a two-digit day, a two-digit month and a four-digit year joined by
		// hyphens. The same pattern is reused for picked dates, so all three fields share one
		// format.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String stringCreateDate = dateFormat.format(currentDate);
		tvdate.setText(stringCreateDate);
		//Start date
		final TextView tvdatas = (TextView) view.findViewById (R.id.social_add_data_s);
		tvdatas.setTypeface(type);
		tvdatas.setText(stringCreateDate);
		tvdatas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// The picker opens on today's date, not on the date already shown in tvdatas.
				DatePickerDialog dialog = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
								Calendar calendar = Calendar.getInstance();
								// DatePicker reports a zero-based month, the same convention
								// Calendar.set expects, so no adjustment is needed. Hour and
								// minute keep the current time, but the pattern drops them.
								calendar.set(year, month, dayOfMonth);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
								String stringSDateFromat = dateFormat.format(calendar);
								tvdatas.setText(stringSDateFromat);
							}
						},
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH)
				);
				dialog.show();
			}
		});
		//end date
		final TextView tvdatak = (TextView) view.findViewById (R.id.social_add_data_k);
		tvdatak.setTypeface(type);
		tvdatak.setText(stringCreateDate);
		tvdatak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same flow as the start date, but it writes into tvdatak; the two dates are not
				// checked against each other.
				Calendar cal = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
								Calendar calendar = Calendar.getInstance();
								calendar.set(year, month, dayOfMonth);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
								String stringEdateFromat = dateFormat.format(calendar);
								tvdatak.setText(stringEdateFromat);

							}
						},
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH)
				);
				dialog.show();
			}
		});

		TextView tvbutton = (TextView) view.findViewById(R.id.social_add_buttontext);
		tvbutton.setTypeface(type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String> (getActivity(), android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinnerveh = (Spinner) view.findViewById (R.id.spinner);
		spinnerveh.setAdapter(adapter);
		spinnerveh.setPrompt("Куда дать заявление");
		spinnerveh.setSelection(0);
		spinnerveh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// position comes from the adapter built over data, so it is always a valid index
				// into that array.
				tvz.setText(data[position]);
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		ArrayAdapter<String> adaptervid1 = new ArrayAdapter<String> (getActivity(), android.R.layout.simple_spinner_item, datavid1);
		adaptervid1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinnervid1 = (Spinner) view.findViewById (R.id.spinnervid1);
		spinnervid1.setAdapter(adaptervid1);
		spinnervid1.setPrompt("Категория помощи");
		spinnervid1.setSelection(0);
		spinnervid1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				tvcat.setText(datavid1[position]);
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		tvbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is read from the form or sent anywhere; the button only displays this
				// message.
				Toast toast = Toast.makeText(getActivity(), "Данные отправлены...", Toast.LENGTH_LONG);
				toast.show();
			}
		});
		return view;
	}

}
