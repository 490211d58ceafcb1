/*
 * Second Sdoc edit screen, opened by ItemSdocFragment. It reads the record from the "Sdoc"
 * argument, binds the date text, spinner and button from its own layout, and init fills the
 * spinner from Datasets.eventSocPersonList. When it is opened from that parent the argument is
 * null, so the link is not copied onto buttonZSdoc. save, delete, clickButton and validate just
 * log or return fixed values.
 */
package ru.bratelin.nefuportal.sdoc;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.model.Sdoc;
import ru.bratelin.nefuportal.model.storage.DatasetAdapter;
import ru.bratelin.nefuportal.model.storage.Datasets;

public class ItemSdocFragmentBody extends BaseEditFragment {

	/**
	 * Uses ItemSdocFragment's class name, so this screen logs under the parent's tag.
	 */
	static String TAG = "TEST_" + ItemSdocFragment.class.getSimpleName();
	@BindView(R.id.buttonZSdoc)
	public TextView buttonZSdoc;
	@BindView(R.id.spinner) public Spinner xannaSpinner;
	@BindView(R.id.date_time) public TextView dateText;
	private Sdoc data = null;
	private TextView tv1;
	private TextView tv2;


	ArrayList<Parcelable> list;
	ArrayList<String> dataxan;

	public ItemSdocFragmentBody() {

	}

	/**
	 * Returns an instance without arguments, so onCreate then leaves source unset.
	 */
	public static ItemSdocFragmentBody newInstance(String param1, String param2) {
		ItemSdocFragmentBody fragment = new ItemSdocFragmentBody();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			source = getArguments().getParcelable("Sdoc");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_body_sdoc, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void init() {
		super.init();
		DatasetAdapter categoryAdapter = new DatasetAdapter(ProfileActivity.activity, R.layout.spinner_item_text, R.id.textItemChecked, Datasets.eventSocPersonList);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xannaSpinner.setAdapter(categoryAdapter);
		// The listener has an empty body, so taps on buttonZSdoc do nothing here.
		buttonZSdoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Only non-NEW records with a non-empty link show it on buttonZSdoc, and a null link would
		// throw on length().
		if (source != null && dataState != RecordDataState.NEW) {
			Sdoc dataTmp = (Sdoc)source;
			if (dataTmp.link.length() > 0) {
				buttonZSdoc.setText(dataTmp.link);
			}
		}
	}

	@Override
	public void save() {
		if (this.dataState == RecordDataState.NEW) {
			Log.d(TAG, "INSERT");
		} else if (this.dataState == RecordDataState.UPDATE) {
			Log.d(TAG, "UPDATE");
		}

	}

	@Override
	public boolean delete() {
		Log.d(TAG, "DELETE");
		return true;
	}

	@Override
	public void clickButton(View view) {
		Log.d(TAG, "CLICK BUTTON SCAN UPLOAD");

	}

	@Override
	public boolean validate() {
		return true;
	}
}
