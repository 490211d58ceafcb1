/*
 * Shows one semester of a student's marks as a sectioned list: section 0 holds a semester picker,
 * and each later section holds one subject whose header opens or closes its mark row. onResume
 * calls query, which builds a GET URL from the people-plan id and the semester number found for
 * semesterPosition, then runs GetData. GetData parses the JSON array in the background and posts a
 * rebuild of EduProContent.SECTIONS to the UI thread; onPostExecute attaches the adapter on the
 * first success. Header clicks come back through the adapter's listener: a subject header toggles
 * its row, and a new semester pick clears everything and queries again.
 */
package ru.bratelin.nefuportal.eduprogress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionHeaderClickListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.eduprogress.item.EduProContent;
import ru.bratelin.nefuportal.model.Discipline;
import ru.bratelin.nefuportal.model.EduProInfo;
import ru.bratelin.nefuportal.model.Footer;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.Semester;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class EduProFragment extends Fragment {

	/**
	 * Static and overwritten in each onCreate, so it refers to the most recently created instance.
	 */
	public static EduProFragment self = null;
	public static final Map<Integer, MenuItem> menuItemMap = new HashMap<>();

	private static final String TAG = "TEST_" + EduProFragment.class.getSimpleName();

	private static final String ARG_COLUMN_COUNT = "column-count";

	private EduProRecyclerViewAdapter recyclerViewAdapter;
	private OnListFragmentInteractionListener mListener;
	private int mColumnCount = 1;
	private RecyclerView recyclerView;
	/**
	 * Last parsed response, one object per subject; section n (n ≥ 1) reads element n-1, so
	 * section order must follow array order.
	 */
	private JSONArray jsonArray;
	private GetData cachedDataTask;
	private GetData dataTask;
	private ProgressDialog pDialog;
	private String url = Datasets.URL + "/api/ProgressSemestr";

	/**
	 * An index into Datasets.mGetCourseSemesters, not a semester number; getNumSemestr maps it
	 * back. Static, so the adapter's spinner reads the same value.
	 */
	public static int semesterPosition = -1;
	/**
	 * Running header id for Discipline headers; getRequest resets it to 0 for each load and
	 * openEduInfo increments it each time a section opens.
	 */
	private int disciplineId = 0;
	/**
	 * Stays true until the first successful load attaches the adapter; while it is true, semester
	 * picks from the header are ignored.
	 */
	private boolean init = true;
	private int sizeinsection = 0;
	private int semesterNum = 1;

	public static EduProFragment newInstance(int columnCount) {
		EduProFragment fragment = new EduProFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_COLUMN_COUNT, columnCount);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);

		SharedPreferences sprPref =  getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

		// A missing key reads as 0, and 0 or below falls back to 1; a stored 3 becomes the index
		// of the entry named 3, or 0 if no entry matches.
		semesterNum = sprPref.getInt("semester", 0);
		if(semesterNum <= 0) semesterNum = 1;
		semesterPosition = getIndexSemestr(semesterNum);

		if (getArguments() != null)
			mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);

		self = this;
	}

	private void cancelTask() {

		// cancel(false) does not interrupt a request in progress; it only keeps onPostExecute from
		// running, which is why onPause dismisses the dialog itself.
		if (dataTask == null) return;
		boolean result = dataTask.cancel(false);
		Log.d(TAG, "cancel result: " + result);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_edupro_list, container, false);

		// Set the adapter
		if (view instanceof RecyclerView) {
			Context context = view.getContext();
			recyclerView = (RecyclerView) view;

			// One column uses the sticky-header manager that SectioningAdapter is built for; more
			// columns use a plain grid.
			if (mColumnCount <= 1)
				recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
			else
				recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));

			// The adapter stores the EduProContent.SECTIONS list reference, so adding to or
			// clearing that list changes what the adapter shows.
			recyclerViewAdapter = new EduProRecyclerViewAdapter(EduProContent.SECTIONS, mListener);

			recyclerViewAdapter.setOnHeaderClickListener(new OnSectionHeaderClickListener() {
				@Override
				public void OnSectionHeaderClicked(int section, int headerType, int id) {

					// Discipline buttons and long clicks report -1, which becomes 0 before it is
					// used.
					if (id == -1) id=0;
					if (headerType > 0) recyclerViewAdapter.notifyDataSetChanged();

					Log.d(TAG, String.format("OnSectionHeaderClicked section=%d id=%d", section, id));

					// Any section past 0 is a subject: a section with no items is opened, and one
					// whose mark row is shown is closed, so repeated clicks toggle it.
					if (section != 0) {
						sizeinsection = recyclerViewAdapter.getNumberOfItemsInSection(section);
						if (sizeinsection == 0) {
							openEduInfo(section, id);
						} else {
							onClickCloseInfo(section, id);
						}
					}

					// A semester pick counts only after the first load and only if it differs from
					// the current index. It stores the new index, empties the adapter and content,
					// and reloads; picking index 2 while at 0 queries the semester number
					// mGetCourseSemesters.get(2).name.
					if (!init && section == 0 && semesterPosition != id) {
						Log.d(TAG, String.format("OnSectionHeaderClicked EduProFragment.semesterPosition = %d", semesterPosition));
						EduProFragment.semesterPosition = id;
						recyclerViewAdapter.clearAll();
						EduProContent.clear();
						recyclerViewAdapter.notifyDataSetChanged();
						query();
					}
				}

				@Override
				public void OnSectionLongHeaderClicked(int section, int headerType, int id) {
					String val = String.valueOf(section) + "; " + String.valueOf(headerType) + "; " + String.valueOf(id);
					Log.d(TAG, "OnSectionLongHeaderClicked " + val);
				}
			});
			recyclerViewAdapter.setOnItemClickListener(new OnSectionItemClickListener() {
				@Override
				public void OnSectionItemClicked(int section, int item, int id) {
				}

				@Override
				public void OnSectionLongItemClicked(int section, int item, int id) {
				}
			});
		}
		return view;
	}

	/**
	 * Appends one discipline section per jsonArray element, with header ids counting up from id.
	 * jsonArray holds the chosen semester's subjects only; semesterId does not index it.
	 */
	public void openDisciplinesOfCurrentSemester(int semesterId, int id) {
		try {
			List<String> disciplineNames = new ArrayList<>();

			// Returning here avoids reading element 0, which would throw on an empty array.
			if (jsonArray.length() == 0) return;

			JSONObject firstSubject = jsonArray.getJSONObject(0);
			Log.d("TEST_EduProFragmenta", firstSubject.toString());
			String semNumber = "Семестр " + firstSubject.getString("numSemestr");
			int index = 0;

			// All names are read first, so a missing subjectName throws before any section is
			// added.
			for (int i = 0; i < jsonArray.length(); i ++) {
				JSONObject subject = jsonArray.getJSONObject(i);
				disciplineNames.add(subject.getString("subjectName"));
			}

			// Each name becomes one section after the semester section; three subjects starting at
			// id 0 get header ids 0, 1 and 2 at sections 1 to 3. If the insert notification
			// throws, a full refresh is used instead.
			while (index < jsonArray.length()) {
				Section section = new Section();
				section.setHeader(new Discipline(id, disciplineNames.get(index)));
				id++;
				EduProContent.addItem(section);
				try {
					recyclerViewAdapter.notifySectionInserted(id);
				} catch (Exception ex) {
					recyclerViewAdapter.notifyDataSetChanged();
					Log.e(TAG, "error:" + ex.toString());
				}
				index++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads, so coming back to the fragment fetches the current semester again.
		query();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A load still running is dropped with its dialog; onResume starts it again.
		cancelTask();
		if (pDialog != null) pDialog.dismiss();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public void query() {
		Log.d(TAG, "QUERY");
		prepareUI();

		// The position is turned into the semester number for the path url/<plan id>/<number>.
		semesterNum = getNumSemestr(semesterPosition);
		dataTask = new GetData();
		dataTask.execute(new String[] { String.format("%s/%d/%d", url, ProfileActivity.getPeoplePlnId(), semesterNum)});
	}

	private void prepareUI() {
		ProfileActivity.activity.setTitle(getResources().getString(R.string.title_edupro));
	}

	private void onClickCloseInfo(int section, int id) {
		// Only the rows are removed and the header stays, so the next click finds zero items and
		// reopens the section.
		recyclerViewAdapter.clearSection(section);
		Log.d("TEST_EduProFragmente", "1");
	}

	private int getNumSemestr(int position) {
		// An out-of-range position, including the initial -1, maps to semester 1.
		if (position >= 0 && position < Datasets.mGetCourseSemesters.size()) {
			return Datasets.mGetCourseSemesters.get(position).name;
		} else {
			return 1;
		}
	}

	private int getIndexSemestr(int sem)
	{
		for (int i = 0; i < Datasets.mGetCourseSemesters.size(); i ++)
		{
			if (Datasets.mGetCourseSemesters.get(i).name == sem)
				return i;
		}
		// If no semester has that name, the index is 0.
		return 0;
	}

	private void openEduInfo(int section, int id) {

		Section update = EduProContent.SECTIONS.get(section);

		String disciplineName = "";
		try {
			// Section n shows array element n-1 because section 0 is the semester header.
			JSONObject subject = jsonArray.getJSONObject(section - 1);
			disciplineName = subject.getString("subjectName");
		}catch (JSONException e) {
			// If the name cannot be read, the header is rebuilt with an empty name.
			Log.d("TEST_EduProFragmentdisN", "");
		}

		update.clear();
		// The header is replaced with a new Discipline that takes the next disciplineId; one
		// EduProInfo row follows with the mark, its date and the control type.
		update.setHeader(new Discipline(disciplineId++, disciplineName));
		try {
			JSONObject subject = jsonArray.getJSONObject(section - 1);
			EduProInfo info = new EduProInfo();
			info.id = 1;
			info.markValue = subject.getInt("markValue");
			info.markDate = subject.getString("markDate");
			info.markDescription = subject.getString("typeControl");
			recyclerViewAdapter.addItem(section, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// addItem already notified the insertion; this refreshes the whole section, header
		// included.
		recyclerViewAdapter.notifySectionDataSetChanged(section);
		Log.d("TEST_EduProFragmentcli", "item '" + update.toString() + "' added");
	}

	/**
	 * Runs one GET off the UI thread; onPreExecute and onPostExecute run on the UI thread and open
	 * and close pDialog.
	 */
	private class GetData extends AsyncTask<String, Void, ReturnData> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog cannot be cancelled, so it stays until onPostExecute or onPause dismisses
			// it.
			pDialog = new ProgressDialog(EduProFragment.this.getActivity());
			pDialog.setMessage(EduProFragment.this.getContext().getResources().getString(R.string.please_wait));
			pDialog.setCancelable(false);
			pDialog.show();
		}

		private ReturnData getRequest(String... ads) {

			HttpHandler sh = new HttpHandler("GET");
			ReturnData returnResult = sh.makeServiceCall(ads[0]);
			String jsonStr = returnResult.value;
			Log.d(TAG, ads[0]);
			disciplineId = 0;

			// A null body skips parsing, so the list keeps its old content and onPostExecute
			// reports the failure from the code.
			if (jsonStr != null) {
				try {
					jsonArray = new JSONArray(jsonStr);

					Log.d(TAG, jsonArray.toString());
					// The Runnable clears and rebuilds the list on the UI thread, which the
					// adapter reads it from.
					ProfileActivity.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EduProContent.clear();

							// The semester header is placed at section 0: with an empty result it
							// is the only section, with the no-data footer; otherwise the
							// disciplines follow it.
							if (jsonArray.length() == 0) {
								Section section = new Section();
								section.setHeader(new Semester());
								section.setFooter(new Footer(1, "", "нет данных"));
								EduProContent.addItem(section);
							} else {
								Section section = new Section();
								section.setHeader(new Semester());
								EduProContent.addItem(section);
								recyclerViewAdapter.notifySectionInserted(0);

								Log.d(TAG, String.format("semesterPosition=%d id=%d", semesterPosition, disciplineId));
								openDisciplinesOfCurrentSemester(semesterPosition, disciplineId);

							}
								recyclerViewAdapter.notifyDataSetChanged();
						}
					});
				} catch (JSONException e) {
					// A body that is not a JSON array leaves jsonArray and the list as they were.
					Log.d(TAG, "Json parsing error: " + e.getMessage());
				}
			} else {
				Log.d(TAG, "Couldn't get json from server.");
			}
			// The whole result is returned, so onPostExecute branches on its code even when
			// parsing failed.
			return returnResult;
		}

		@Override
		protected ReturnData doInBackground(String... ads) {
			return getRequest(ads);
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) pDialog.dismiss();
			// A negative code means there was no response; 200 shows the data; any other code
			// shows the internal-error message.
			if (result.code < 0) {
				Toast.makeText(ProfileActivity.activity.getBaseContext(),
						ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
			} else if (result.code == 200) {
				// The adapter is attached only after the first successful load; later loads just
				// refresh it.
				if (init) {
					recyclerView.setAdapter(recyclerViewAdapter);
					init = false;
				} else
					recyclerViewAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ProfileActivity.activity.getBaseContext(),
						ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
