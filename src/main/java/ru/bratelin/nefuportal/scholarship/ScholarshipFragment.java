/*
 * Shows a student's scholarship data as two sticky-header sections: their PGAS requests and their
 * scholarship history. Each onResume runs query, which starts GetPgas and then GetGrant. Each task
 * fetches JSON off the main thread and builds one Section. Then, on the main thread, it puts that
 * section into the static ScholarshipContent.SECTIONS list that the adapter reads. GetPgas clears
 * the list before adding and GetGrant only appends. The history therefore lands after the requests
 * as long as GetPgas finishes first. Both tasks share requestCount and pDialog, so one progress
 * dialog covers both requests.
 */
package ru.bratelin.nefuportal.scholarship;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnPostCallback;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.directions.DirectionFragment;
import ru.bratelin.nefuportal.model.Header;
import ru.bratelin.nefuportal.model.Pgas;
import ru.bratelin.nefuportal.model.Scholarship;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;
import ru.bratelin.nefuportal.scholarship.item.ScholarshipContent;

public class ScholarshipFragment extends Fragment {

    /**
     * newInstance stores the column count under this key and onCreate reads it back. Without
     * arguments mColumnCount stays 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;

    private ScholarshipRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;

    /**
     * The grant history is requested at this URL as it is, while query appends the group and
     * student ids to urlPgas.
     */
    private String urlGrant = Datasets.URL + "/api/Grant";
    private String urlPgas = Datasets.URL + "/api/PgasRequest";

    /**
     * Created and shown by whichever task's onPreExecute finds it null. The task whose
     * onPostExecute brings requestCount to zero dismisses it and resets it to null.
     */
    private ProgressDialog pDialog = null;
    /**
     * The count of this screen's running requests. Its single progress dialog is dismissed only
     * when this count returns to zero.
     */
    private volatile int requestCount = 0;

    private static final String TAG = "TEST_NewsFragment";

    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<>();

    /**
     * Mandatory constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ScholarshipFragment() {
    }

    @SuppressWarnings("unused")
    public static ScholarshipFragment newInstance(int columnCount) {
        ScholarshipFragment fragment = new ScholarshipFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the add-scholarship menu item never
        // appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);

        // Подготоваливаем форму для работы
        if (view instanceof RecyclerView) {

            Context context = view.getContext();
            recyclerView = (RecyclerView) view;

            // A count of 1, or anything below it, uses the sticky-header layout. A count of 2 or
            // more gives a plain grid with that many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter wraps the static SECTIONS list itself, so it shows whatever the tasks
            // put there once notified. It is attached to recyclerView only later, in query's
            // callbacks.
            recyclerViewAdapter = new ScholarshipRecyclerViewAdapter(ScholarshipContent.SECTIONS, mListener);
            // Taps and long taps on rows are accepted but do nothing.
            recyclerViewAdapter.setOnItemClickListener(new OnSectionItemClickListener() {
                @Override
                public void OnSectionItemClicked(int sectionNumber, int itemNumber, int type) {
                }
                @Override
                public void OnSectionLongItemClicked(int sectionNumber, int itemNumber, int type) {
                }
            });
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scholarship, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_add_scholarship:
            DirectionFragment directionFragment = new DirectionFragment();
            // DirectionFragment gets a reference back to this fragment. It replaces this one in
            // profile_content and is put on the back stack, so Back returns here and resumes it.
            directionFragment.parentFragment = this;
            directionFragment.setArguments(new Bundle());
            FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
            transaction.replace(R.id.profile_content, directionFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and on every later resume, so both sections are fetched again
        // each time the screen comes back.
        query();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        mListener = null;
    }

    /**
     * The order matters. The requests' section replaces the shared sections when it arrives, and
     * the history's section follows it, so old sections never stay next to the new ones. The URL
     * is urlPgas/groupId/studId, e.g. group 12 and student 345 give ".../api/PgasRequest/12/345".
     */
    private void query() {
        // Sets the activity title before the requests start.
        prepareUI();
        // Запрашиваем заявки ПГАС студента
        new GetPgas(new OnPostCallback() {
            @Override
            public void onCallback(ReturnData returnData) {
                Log.d(TAG, String.format("code: %d, response=%s", returnData.code, returnData.value));
                // GetPgas calls its listener only on a 200 answer. setAdapter attaches the adapter
                // the first time and attaches it again on later loads.
                if(returnData.code == 200) {
                    recyclerView.setAdapter(recyclerViewAdapter);
                    recyclerViewAdapter.notifyAllSectionsDataSetChanged();
                }

            }
        }).execute(String.format("%s/%d/%d", urlPgas, ProfileActivity.getGroupId(), ProfileActivity.getStudId()));
        // История стипендий: the tasks run one after another, so this section follows the requests
        new GetGrant(new OnPostCallback() {
            @Override
            public void onCallback(ReturnData returnData) {
                // GetGrant also calls this only on 200. Its onPostExecute appends the section
                // without notifying the adapter, so this notify is what makes the history appear.
                recyclerView.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyAllSectionsDataSetChanged();
            }
        }).execute(urlGrant);
    }

    public void prepareUI() {
        // ProfileActivity.activity is a static reference to the host activity, and the title is
        // set on it rather than through getActivity().
        ProfileActivity.activity.setTitle(getResources().getString(R.string.title_scholarship));
    }

    /**
     * Обработчик запроса заявок ПГАС
     */
    private class GetPgas extends AsyncTask<String, Void, ReturnData> {

        /**
         * Обратный вызов
         */
        private OnPostCallback listener = null;
        // The section built from a 200 answer; null otherwise.
        private Section section = null;

        /**
         * Конструктор задачи. Сохраняет обратный вызов
         * @param listener Обратный вызов
         */
        public GetPgas(OnPostCallback listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        // Showing progress dialog
            requestCount++;
            // AsyncTask runs onPreExecute on the main thread inside execute, so both tasks raise
            // requestCount before either finishes. The count goes 0 to 1 to 2, and the second task
            // reuses the dialog the first one created.
            if(pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
                // Not cancelable, so Back cannot close the dialog while the requests run.
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected ReturnData doInBackground(String... arg) {

            HttpHandler sh = new HttpHandler();
            Log.d(TAG, arg[0]);
            // Making a request to url and getting response
            ReturnData returnData = sh.makeServiceCall(arg[0]);
            // The same ReturnData object is returned to onPostExecute, and only code 200 is parsed
            // here.
            String jsonStr = returnData.value;
            if (returnData.code == 200) {
                try {
                    // Распознавание запроса
                    Log.d(TAG, jsonStr);
                    // The body must be a JSON array of request objects; any other text throws
                    // JSONException and ends up as code 1.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Header id 0 marks this section's header and rows as PGAS, and the adapter
                    // picks the PGAS row layout by it. The count text is text_count formatted with
                    // the array length, so 3 requests put 3 into that string.
                    Header header = new Header(0, ProfileActivity.activity.getResources().getString(R.string.scholarship_request), String.format(ProfileActivity.activity.getResources().getString(R.string.text_count), jsonArray.length()), "");
                    Section section = new Section();
                    section.setHeader(header);

                    // getInt, getString and getJSONObject throw when a key is missing, so a single
                    // bad entry fails the whole answer.
                    for (int i = 0; i < jsonArray.length(); i++) {
                       JSONObject json = jsonArray.getJSONObject(i);
                       Pgas pgas = new Pgas();
                       pgas.id = json.getInt("id_people");
                       pgas.groupId = json.getInt("id_group");
                       pgas.directionName = json.getString("directionName");
                       pgas.changeDate = json.getString("datechange");
                       pgas.statusName = json.getString("statusName");
                       pgas.semestr = json.getString("semestr");
                       pgas.year = json.getString("year");
                       // requestDateTime is an object with a Valid flag and a Time string. When
                       // Valid is false, the date is stored as an empty string, not null.
                       JSONObject dateObject = json.getJSONObject("requestDateTime");
                       // Если дата была указана
                       if(dateObject.getBoolean("Valid")) {
                           pgas.requestDateTime = dateObject.getString("Time");
                       } else pgas.requestDateTime = "";
                       section.addItem(pgas);
                    }
                    // The section field is set only after the loop, so a failure midway leaves it
                    // null and no partial section reaches the list.
                    Log.d(TAG, "section = " + section);
                    // The shared list is changed only on the main thread, in onPostExecute.
                    this.section = section;
                } catch (JSONException e) {
                    // Code 1 is neither negative nor 200, so onPostExecute shows the
                    // internal-error toast and skips the listener.
                    returnData.code = 1;
                    returnData.value = e.getMessage();
                }
            }
            return returnData;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
        // Dismiss the progress dialog
            if (--requestCount == 0) {
                // Only the task that brings the count to zero closes the dialog. Resetting pDialog
                // to null lets the next query create a new one.
                pDialog.dismiss();
                pDialog = null;
            }
            // This section replaces the shared ones (none on a failure); GetGrant's follows it.
            ScholarshipContent.clear();
            // The list is cleared even on failure, so a failed load shows no old requests. On
            // success this section is added first, making it section 0.
            if (section != null) ScholarshipContent.addItem(section);
            recyclerViewAdapter.notifyAllSectionsDataSetChanged();

            // Negative codes show the server-unavailable toast and 200 goes to the listener. Any
            // other code, including 1 from a parse failure, shows the internal-error toast.
            if (result.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
            }
            else if (result.code == 200) {
                if (listener != null) {
                    listener.onCallback(result);
                }
            }
            else Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Обработчик запроса истории стипендий
     */
    private class GetGrant extends AsyncTask<String, Void, ReturnData> {

        /**
         * Обратный вызов
         */
        private OnPostCallback listener = null;
        // The section built from a 200 answer; null otherwise.
        private Section section = null;

        /**
         * Конструктор задачи. Сохраняет обратный вызов
         * @param listener Обратный вызов
         */
        public GetGrant(OnPostCallback listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        // Showing progress dialog
            requestCount++;
            // GetPgas uses the same counter and dialog, so if the dialog is already showing, this
            // task only raises the count.
            if(pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected ReturnData doInBackground(String... arg) {

            HttpHandler sh = new HttpHandler();
            Log.d(TAG, arg[0]);
            // Making a request to url and getting response
            ReturnData returnData = sh.makeServiceCall(arg[0]);
            String jsonStr = returnData.value;
            if (returnData.code == 200) {
                try {
                    // Распознавание запроса
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Header id 1 makes the adapter use the history row layout for this section.
                    Header header = new Header(1, ProfileActivity.activity.getResources().getString(R.string.scholarship_history), String.format(ProfileActivity.activity.getResources().getString(R.string.text_count), jsonArray.length()), "");
                    Section section = new Section();
                    section.setHeader(header);

                    // As in GetPgas, a missing key throws and drops the whole section. Every field
                    // here is kept as a string.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        Scholarship scholarship = new Scholarship();
                        scholarship.cost = json.getString("cost");
                        scholarship.dateEnd = json.getString("dateEnd");
                        scholarship.dateStart = json.getString("dateStart");
                        scholarship.direction = json.getString("direction");
                        scholarship.grantsTypeId = json.getString("grantsTypeId");
                        scholarship.grantTypeName = json.getString("grantTypeName");
                        scholarship.registeredDate = json.getString("registeredDate");
                        scholarship.status = json.getString("status");
                        section.addItem(scholarship);
                    }
                    Log.d(TAG, "section = " + section);
                    // Assigned only after every entry has parsed, so a failed parse leaves section
                    // null.
                    this.section = section;
                } catch (JSONException e) {
                    // A parse failure becomes code 1 and falls into the internal-error branch
                    // below.
                    returnData.code = 1;
                    returnData.value = e.getMessage();
                }
            }
            return returnData;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
        // Dismiss the progress dialog
            if (--requestCount == 0) {
                // The same rule applies as in GetPgas: the task that brings the count to zero
                // closes the dialog.
                pDialog.dismiss();
                pDialog = null;
            }
            // Appends without clearing, which relies on GetPgas having cleared the list just
            // before; the history then follows the requests' section.
            if (section != null) ScholarshipContent.addItem(section);

            if (result.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
            }
            else if (result.code == 200) {
                if (listener != null) {
                    listener.onCallback(result);
                }
            }
            else Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
        }

    }

}
