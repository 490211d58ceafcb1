/*
 * Shows the student's education details as a list with sticky headers. Each resume sends a request
 * built from the group and student ids. The background step parses the JSON reply into a one-item
 * Section and saves the study duration, form and course number in the "profile" preferences. On
 * status 200 the section replaces the content of EducationContent, which the adapter is built
 * over. onCreateView must have set recyclerView and the adapter before the task finishes, and
 * items with id 0 and 1 open EducationPlan and CalendaryEducation in the profile_content
 * container.
 */
package ru.bratelin.nefuportal.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.education.item.EducationContent;
import ru.bratelin.nefuportal.model.EducationInfo;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class Education extends Fragment {

    private final static String TAG = "TEST_Education";
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Holds the class's fully qualified name, the same form the click handlers use as back-stack
     * entry names.
     */
    public static String backStackName = "ru.bratelin.nefuportal.education.Education";
    /**
     * Static, so one map is shared by every instance.
     */
    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<Integer, MenuItem>();
    /**
     * One column gives the sticky-header list; more gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Base address; query appends the group id and the student id as two more path parts.
     */
    private String url = Datasets.URL + "/api/Student/GetInfo";
    private ProgressDialog pDialog;
    private EducationRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    private Menu menu = null;
    private boolean init = false;
    private GetData dataTask;
    private String studId;

    public Education() {
    }

    /**
     * The column count goes into the arguments bundle, which onCreate reads back. Without
     * arguments the count stays 1.
     */
    @SuppressWarnings("unused")
    public static Education newInstance(int columnCount) {
        Education fragment = new Education();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_education_list, container, false);
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter is built over EducationContent.SECTIONS. It is attached to the list only
            // in onPostExecute, after a reply with status 200.
            recyclerViewAdapter = new EducationRecyclerViewAdapter(EducationContent.SECTIONS, mListener);
            recyclerViewAdapter.setOnItemClickListener(new OnSectionItemClickListener() {
                @Override
                public void OnSectionItemClicked(int section, int item, int id) {
                    Log.d(TAG,"id=" + id);
                // The id reported by the adapter chooses the screen: 0 opens the education plan, 1
                // the calendar, and any other id only logs.
                if(id==0) {
                        Log.d(TAG, "0");
                        EducationPlan ep = new EducationPlan();
                        FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                        String backStateName = ep.getClass().getName();
                        // With flags 0, popBackStackImmediate pops the entries above the one with
                        // this name and returns true if such an entry exists. The new fragment
                        // replaces the content only when it returns false.
                        boolean fragmentPopped = ProfileActivity.manager.popBackStackImmediate(backStateName, 0);

                        if (!fragmentPopped) { //fragment not in back stack, create it.
                            ft.replace(R.id.profile_content, ep);
                        }
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        // Naming the entry after the class is what lets a later click find it with
                        // popBackStackImmediate.
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    }
                    if(id==1) {
                        Log.d(TAG, "1");
                        // Same steps as for id 0, with the calendar fragment.
                        CalendaryEducation ep = new CalendaryEducation();
                        FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                        String backStateName = ep.getClass().getName();
                        boolean fragmentPopped = ProfileActivity.manager.popBackStackImmediate(backStateName, 0);

                        if (!fragmentPopped) { //fragment not in back stack, create it.
                            ft.replace(R.id.profile_content, ep);
                        }
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    }
                }

                @Override
                public void OnSectionLongItemClicked(int section, int item, int id) {
                }
            });
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen sends the request again.
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A request still running is dropped with its dialog; onResume starts it again.
        if (dataTask != null) dataTask.cancel(false);
        if (pDialog != null) pDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void query()
    {
        Log.d(TAG,"query");
        prepareUI();
        Log.d(TAG,"str=" + url + " after=" + ProfileActivity.getGroupId());
        // For group 12 and student 345 this builds ".../api/Student/GetInfo/12/345".
        Log.d(TAG,String.format("%s/%d/%d", url, ProfileActivity.getGroupId(), ProfileActivity.getStudId()));
        dataTask = new GetData();
        // The task is kept in dataTask so onPause can cancel it.
        dataTask.execute(String.format("%s/%d/%d", url, ProfileActivity.getGroupId(), ProfileActivity.getStudId()));
    }

    private void prepareUI(){
        ProfileActivity.activity.setTitle(getResources().getString(R.string.title_education));
    }

    /**
     * Runs the request off the main thread; the dialog shown before it is closed in onPostExecute,
     * or in onPause with the task.
     */
    private class GetData extends AsyncTask<String, Void, ReturnData> {
        // The parsed section; onPostExecute puts it into the list the adapter reads.
        private Section section;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created before doInBackground starts. The user cannot dismiss it, so it stays until
            // onPostExecute or onPause closes it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... arg0) {
            HttpHandler sh = new HttpHandler();
            // result carries the body in value and the status in code. The code alone decides the
            // branch in onPostExecute.
            ReturnData result = sh.makeServiceCall(arg0[0]);
            String jsonStr = result.value;
            Log.d(TAG,arg0[0]);
            // With no body nothing is parsed and section stays null.
            if (jsonStr != null) {
                try {
                    Log.d(TAG,jsonStr);
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Log.d(TAG,jsonObj.toString());
                    // A key missing after this point throws before the section is kept, so the
                    // list keeps what it held.
                    Section s = new Section();
                    String[] qualDescriptions = {"","","","","","","", ""};
                    Log.d("TEST_Educations", qualDescriptions[6]);
                    EducationInfo info = new EducationInfo();
                    // The single item of the section gets id 0.
                    info.id = 0;
                    info.dirDescription = jsonObj.getString("standardName");
                    info.profileDescription = jsonObj.getString("specializationName");
                    info.qualificationDescription = jsonObj.getString("qualificationSName");
                    info.formDescription = jsonObj.getString("studyFormName");
                    info.techDescription = jsonObj.getString("studyFormTypeName");
                    Double studyDurationYears = jsonObj.getDouble("studyDurationYears");
                    // The cast drops the fraction, while the text below is rounded by %.0f: 4.5
                    // years is stored as 4 but shown as "5".
                    int durationYears = (int)(studyDurationYears.doubleValue());
                    // educationDuration is saved here, so it stays saved even if a later key such
                    // as facultyName is missing and the section is dropped.
                    SharedPreferences prefs2 = ProfileActivity.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed2 = prefs2.edit();
                    ed2.putInt("educationDuration",durationYears);
                    ed2.apply();
                    info.yearsDescription = String.format("%.0f", studyDurationYears);
                    info.facultyDescription = jsonObj.getString("facultyName");
                    info.cafedraDescription = jsonObj.getString("kafedraName");
                    s.addItem(info);
                    // From here on a missing key no longer drops the section. If qualificationName
                    // or courseNum is absent, the section is still shown, but neither studyForm
                    // nor courseNum is saved, since apply is never reached.
                    section = s;
                    SharedPreferences prefs = ProfileActivity.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = prefs.edit();
                    // studyForm stores qualificationName, not studyFormName.
                    ed.putString("studyForm",jsonObj.getString("qualificationName"));
                    ed.putInt("courseNum",jsonObj.getInt("courseNum"));
                    ed.apply();
                    Log.d("TEST_Educatione","till the end");

                } catch (final JSONException e) {
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }
            // The result is returned unchanged whatever the parsing did, so a parse error still
            // reaches onPostExecute with the server's code.
            return result;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Negative codes show msg_server_not_available, 200 shows the data, and any other code
            // shows msg_server_internal_error.
            if (result.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available),Toast.LENGTH_SHORT).show();
            } else if (result.code == 200) {
                // When section is null, EducationContent keeps its earlier items and the adapter
                // is still attached over them.
                if (section != null) {
                    EducationContent.clear();
                    EducationContent.addItem(section);
                }
                recyclerView.setAdapter(recyclerViewAdapter);
            } else {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
