/*
 * Shows a student's exams for one semester in a RecyclerView with one section, whose header holds
 * a semester spinner. onCreate picks the starting semester from the "profile" preferences into a
 * static index that later instances keep. onCreateView builds the adapter over the shared
 * ExamContent.SECTIONS list, and onResume and spinner changes call query, which starts a GetData
 * task. The task shows a progress dialog and clears section 0, parses the JSON reply off the main
 * thread, then adds the exams and notifies inserts. onPause cancels that task and dismisses the
 * dialog.
 */
package ru.bratelin.nefuportal.exam;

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
import android.widget.AdapterView;
import android.widget.Spinner;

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
import ru.bratelin.nefuportal.adapter.SpinnerCheckAdapter;
import ru.bratelin.nefuportal.exam.item.ExamContent;
import ru.bratelin.nefuportal.model.Exam;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.Semester;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

/**
 * A fragment representing a list of Items.
 */
public class ExamFragment extends Fragment{
    private static final String TAG = "TEST_ExamFragment";

    private ProgressDialog pDialog;

    /**
     * Key for the column count in the arguments bundle; a count of 1 or less gives the
     * sticky-header list, more gives a grid.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    /**
     * query appends "/studentId/semester" to this base, for example ".../api/Exams/42/3".
     */
    private String url = Datasets.URL + "/api/Exams";

    private RecyclerView recyclerView;
    private ExamRecyclerViewAdapter recyclerViewAdapter;

    //position of selected semester
    private static int semesterPosition = -1;
    /**
     * True until the spinner's first selection callback after the view is built; that callback
     * restores the saved semester, not a user choice.
     */
    private boolean init = true;

    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<>();

    /**
     * Latest load, kept so onPause can cancel it.
     */
    private GetData dataTask;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ExamFragment() {
    }

    /**
     * The column count travels in the arguments bundle, so the framework can rebuild the fragment
     * with the same count.
     */
    @SuppressWarnings("unused")
    public static ExamFragment newInstance(int columnCount) {
        ExamFragment fragment = new ExamFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(false);

        //get selected item in navigation
        if(semesterPosition == -1) {
            SharedPreferences preferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            int semester = preferences.getInt("semester", 0);

            // The stored semester counts from 1 and 0 means none, while semesterPosition is a
            // spinner index from 0; for example, a stored 3 gives index 2, and 0 gives index 0.
            if(semester == 0) {
                //set default semester to 1
                semesterPosition = 0;
            }else{
                //set actual semester
                semesterPosition = semester-1;
            }
        }

        // Without arguments the count stays at 1, so the sticky-header layout is used.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // Reset on every new view, because a rebuilt spinner fires its initial callback again.
            init = true;

            // On the first callback it does not query (onResume already does); it marks the saved
            // item and calls setSelection(semesterPosition). That call fires again with pos equal
            // to semesterPosition, so no second load starts. Later callbacks load only when pos
            // changes. Example: saved index 2, spinner reports 0 first: item 2 is marked and
            // selected, then the repeat callback sees 2 and does nothing.
            AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    Log.d(TAG, String.format("selectedItemPosition=%d", pos));

                    if(!init) {
                        //select another item
                        if (semesterPosition != pos) {
                            semesterPosition = pos;

                            query();
                        }
                    }

                    Spinner spinner = (Spinner) parent;
                    // The cast relies on the header spinner holding the SpinnerCheckAdapter that
                    // ExamRecyclerViewAdapter installs.
                    SpinnerCheckAdapter adapter = (SpinnerCheckAdapter) spinner.getAdapter();
                    //mark selected item
                    for(int i = 0; i < adapter.getCount(); i++){
                        // The flag goes only to the saved index; if that index is beyond the list,
                        // no item is flagged.
                        adapter.getItem(i).selected = (i == semesterPosition);
                    }

                    if(init) {
                        init = false;

                        spinner.setSelection(semesterPosition);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            };

            // The list is static, so this runs only while it is empty. It ensures section 0
            // exists, since its header carries the spinner and GetData reads and writes section 0.
            if(ExamContent.SECTIONS.size() == 0) {
                Semester semester = new Semester();
                Section section = new Section();

                section.setHeader(semester);

                ExamContent.addItem(section);
            }

            recyclerViewAdapter = new ExamRecyclerViewAdapter(ExamContent.SECTIONS, itemSelectedListener);

            recyclerView.setAdapter(recyclerViewAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, which also restarts a load that onPause cancelled.
        super.onResume();

        //update data
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load still running is dropped with its dialog, which would outlive the screen;
        // onResume starts it again.
        if (dataTask != null) dataTask.cancel(false);
        if (pDialog != null) pDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The request asks for semesterPosition + 1, so spinner index 2 requests semester 3.
     */
    private void query(){
        prepareUI();

        //get selected item in navigation
        int selectedSemester = semesterPosition + 1;

        String requestUrl = String.format("%s/%d/%d", url, ProfileActivity.getStudId(), selectedSemester);

        // Each call replaces the reference, so onPause can cancel only the newest task.
        dataTask = new GetData();
        dataTask.execute(requestUrl);
    }

    /**
     * Sets the host activity's title through the static ProfileActivity.activity, not through this
     * fragment's own activity reference.
     */
    private void prepareUI(){
        //set title
        ProfileActivity.activity.setTitle(getResources().getString(R.string.titleExam));
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetData extends AsyncTask<String, Void, Void> {
        // Parsed off the main thread; onPostExecute puts them into the adapter's list.
        private final List<Exam> exams = new ArrayList<>();

        /**
         * Runs on the main thread before the download. A new dialog replaces pDialog each time,
         * and section 0 is emptied here so old exams disappear while the new ones load.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            pDialog.setCancelable(false);
            pDialog.show();

            //clear datasets
            recyclerViewAdapter.clearSection(0);
        }

        /**
         * Runs off the main thread and fills the exams field rather than returning a result. It
         * touches no views or adapter data.
         */
        @Override
        protected Void doInBackground(String... params) {
            // Creating service handler class instance
            HttpHandler httpHandler = new HttpHandler("GET");

            //get json
            Log.d(TAG, params[0]);
            // A null body goes to the else branch, so the list stays empty and the section stays
            // cleared.
            String jsonStr = httpHandler.makeServiceCall(params[0]).value;

            Log.d(TAG, "jsn=" + jsonStr);

            if (jsonStr != null) {
                try {
                    // The reply must be a top-level JSON array, one object per exam.
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    Log.d(TAG, String.valueOf(jsonArray.length()));

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);

                        Exam exam = new Exam();

                        // buildingId is read without a null check, so a missing or null value
                        // throws JSONException and ends parsing. For the other keys, isNull also
                        // covers a missing key, which gives "" for text, 0 for numbers and false
                        // for locked.
                        exam.id = object.getInt("buildingId");
                        exam.buildingName = object.isNull("buildingName") ? "" : object.getString("buildingName");
                        exam.courseNum = object.isNull("courseNum") ? 0 : object.getInt("courseNum");
                        exam.examDate = object.isNull("examDate") ? "" : object.getString("examDate");
                        exam.examPersonId = object.isNull("examPersonId") ? 0 : object.getInt("examPersonId");
                        exam.fio = object.isNull("fio") ? "" : object.getString("fio");
                        exam.locked = object.isNull("locked") ? false : object.getBoolean("locked");
                        exam.roomId = object.isNull("roomId") ? 0 : object.getInt("roomId");
                        exam.roomName = object.isNull("roomName") ? "" : object.getString("roomName");
                        exam.sessionBegin = object.isNull("sessionBegin") ? "" : object.getString("sessionBegin");
                        exam.sessionEnd = object.isNull("sessionEnd") ? "" : object.getString("sessionEnd");
                        exam.subjectKafedra = object.isNull("subjectKafedra") ? "" : object.getString("subjectKafedra");
                        exam.subjectName = object.isNull("subjectName") ? "" : object.getString("subjectName");
                        exam.subjectType = object.isNull("subjectType") ? 0 : object.getInt("subjectType");
                        exam.workPlanSubjectItemId = object.isNull("workPlanSubjectItemId") ? 0 : object.getInt("workPlanSubjectItemId");

                        //add item
                        exams.add(exam);
                    }
                } catch (final JSONException e) {
                    // Parsing stops at the first bad element. Exams parsed before it are still
                    // shown.
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                // In this case the section, emptied in onPreExecute, stays empty.
                Log.d(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        /**
         * Runs on the main thread only if the task was not cancelled, because AsyncTask calls
         * onCancelled instead. A load stopped by onPause therefore never touches the adapter.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            //update data
            for (Exam exam : exams) recyclerViewAdapter.addItem(0, exam);
            // Section 0 was emptied in onPreExecute, so its count equals the exams just added;
            // three exams give insert notices for items 0, 1 and 2.
            for (int ii = 0; ii < recyclerViewAdapter.getSections().get(0).count(); ii++){
                recyclerViewAdapter.notifySectionItemInserted(0, ii);
            }
        }

    }
}
