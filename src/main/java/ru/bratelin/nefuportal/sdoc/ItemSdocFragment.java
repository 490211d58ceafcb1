/*
 * Edit screen for an Sdoc record. onCreate takes the record from the "Sdoc" argument into source,
 * onCreateView inflates and binds the layout, and init fills the category spinner and wires the
 * buttons. Pressing buttonZSdoc pushes an ItemSdocFragmentBody over the profile content with an
 * empty record. save, delete, clickButton and validate only log or return fixed values.
 */
package ru.bratelin.nefuportal.sdoc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ItemSdocFragment extends BaseEditFragment {

	/**
	 * ItemSdocFragmentBody reuses this same tag, so log lines from both screens look alike.
	 */
	static String TAG = "TEST_" + ItemSdocFragment.class.getSimpleName();

	private Sdoc data = null;
	private TextView tv1;
	private TextView tv2;
	@BindView(R.id.spinner_cat) public Spinner categorySpinner;
	@BindView(R.id.buttonScanSdoc) public TextView buttonScanSdoc;
	@BindView(R.id.buttonZSdoc) public TextView buttonZSdoc;


	ArrayList<Parcelable> list;
	ArrayList<String> dataxan;

	public ItemSdocFragment() {
		// Required empty public constructor
	}

	/**
	 * Returns a plain instance with no arguments bundle, so onCreate leaves source as it was.
	 */
	public static ItemSdocFragment newInstance(String param1, String param2) {
		ItemSdocFragment fragment = new ItemSdocFragment();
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
		View view = inflater.inflate(R.layout.fragment_item_sdoc, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void init() {
		super.init();
		// The adapter is built with the static ProfileActivity.activity rather than this
		// fragment's getActivity(), so it depends on that static holding the host activity when
		// init runs.
		DatasetAdapter categoryAdapter = new DatasetAdapter(ProfileActivity.activity, R.layout.spinner_item_text, R.id.textItemChecked, Datasets.mGetDictGrantTypes);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf");
		buttonZSdoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ItemSdocFragmentBody info = new ItemSdocFragmentBody();
				Bundle args = new Bundle();
				// A null record under "Sdoc" makes the body's onCreate set its source to null, so
				// its init skips the link prefill.
				args.putParcelable("Sdoc", null);
				info.setArguments(args);
				FragmentTransaction mFrag = ProfileActivity.manager.beginTransaction();
				// add keeps this fragment underneath instead of replacing it, and addToBackStack
				// lets Back remove the body screen and return here.
				mFrag.add(R.id.profile_content, info);
				mFrag.addToBackStack(null);
				mFrag.commit();
			}
		});
		// A NEW record shows no link. For other states link must be non-null, since its length is
		// read, and an empty link keeps the button's layout text.
		if (source != null && dataState != RecordDataState.NEW) {
			Sdoc dataTmp = (Sdoc)source;
			if (dataTmp.link.length() > 0) {
				buttonScanSdoc.setText(dataTmp.link);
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

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		// show nothing...
	}
}
