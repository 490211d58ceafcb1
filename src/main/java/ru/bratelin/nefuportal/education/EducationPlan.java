/*
 * Shows the student's basic study plan as a table of disciplines. query reuses
 * EducationPlanContent when it reports itself loaded; otherwise it fetches the plan for the
 * current group and student. fillData turns the "cycles" array into one Section of DataRows and
 * adds it to EducationPlanContent, the list the adapter is built over, and after a status 200
 * reply the adapter is attached to the list. Clicking a row opens DisciplineProgram with the
 * clicked DataRow and its id as arguments, and the static listSubjects keeps the discipline
 * objects that received rows.
 */
package ru.bratelin.nefuportal.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.education.item.EducationPlanContent;
import ru.bratelin.nefuportal.model.DataRow;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class EducationPlan extends BaseEditFragment {

    private final static String TAG = "TEST_EducationPlan";
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Base address; the group and student ids are appended as path parts, as in
     * ".../api/BasicStudyPlan/12/345".
     */
    private String url = Datasets.URL + "/api/BasicStudyPlan";
    private ProgressDialog pDialog;
    private GetData dataTask;
    private EducationPlanRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    private int sectionCount;
    /**
     * fillData appends one entry here, to subjectIds and to cafedras for every discipline in the
     * reply, with or without semesters, and does not clear them.
     */
    private List<String> disciplines = new ArrayList<String>();
    /**
     * educycle and componentName hold the last cycle abbreviation and the last component read by
     * fillData.
     */
    private String educycle = "";
    private String componentName = "";
    private List<Integer> subjectIds = new ArrayList<Integer>();
    private List<String> cafedras = new ArrayList<String>();
    private String studId;
    /**
     * Static, so every instance shares it. It holds the disciplines that got a row, so its indices
     * match DataRow.subjectId.
     */
    public static List<JSONObject> listSubjects = new ArrayList<JSONObject>();

    @Override
    public boolean onBackPressed() {
        // With exactly one back-stack entry the superclass handling is skipped. In both cases true
        // is returned.
        Log.d(TAG,"backstackentrycount=" + getFragmentManager().getBackStackEntryCount());
        if(getFragmentManager().getBackStackEntryCount()!=1)
            super.onBackPressed();
        Log.d(TAG,"stack=" + getFragmentManager().getFragments().toString());
        return true;
    }

    public EducationPlan() {
    }

    @SuppressWarnings("unused")
    public static EducationPlan newInstance(String aDisciplines, String aCafedras) {
        EducationPlan fragment = new EducationPlan();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // studId is read from the "profile" preferences and is null when absent. The request URL
        // takes its ids from ProfileActivity instead.
        SharedPreferences prefs = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        studId = prefs.getString("studId", null);
        Log.d(TAG,"studId=" + studId);
    }

    /**
     * Loads the typeface from assets on each call, so ProfileActivity.activity must be set.
     */
    public static void setFontTextBold(TextView ed){
        Typeface tf = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_bold.ttf");
        ed.setTypeface(tf);
    }

    public static void setFontTextLight(TextView ed){
        Typeface tf = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_light.ttf");
        ed.setTypeface(tf);
    }

    /**
     * Builds rows in this order: one header, then for each cycle a title row, its data rows and a
     * count row, then one total row. Example: one cycle of three disciplines where the second has
     * null semestrs gives header id 1, title 2, data ids 3 and 5, and count 6 reading "Количество:
     * 3". The total, id 7, reads "Итого: 2", because the count uses all disciplines while the
     * total counts only the rows added.
     */
    private void fillData(JSONArray cycles) throws JSONException{
        sectionCount = 0;
        Section s = new Section();
        int rowId = 1;

        DataRow e0 = new DataRow(rowId, DataRow.DataRowType.PlanTypeRowHeader);
        e0.col0 = "Дисциплина";
        e0.col1 = "Семестр";
        s.addItem(e0);
        rowId++;

        int subjectId = 0;
        // Cleared before each fill so indices restart at 0 and match the subjectId values given
        // below.
        listSubjects.clear();
        // rowId also advances for data rows that are skipped, so the ids of the rows actually
        // added can have gaps.
        for(int i = 0; i < cycles.length(); i++){
            JSONObject cycle = cycles.getJSONObject(i);
            // Each cycle element must hold a "cycle" object with Abbreviation and Name and a
            // "disciplines" array. A missing one throws JSONException, and nothing is added to
            // EducationPlanContent.
            JSONObject jsonCycle = cycle.getJSONObject("cycle");
            JSONArray disciplines = cycle.getJSONArray("disciplines");
            educycle = new String(jsonCycle.getString("Abbreviation"));
            String cycleName = jsonCycle.getString("Name");

            DataRow e = new DataRow(rowId, DataRow.DataRowType.PlanTypeRowSection);
            rowId++;
            e.col0 = String.format("%s %s", educycle, cycleName);
            e.col1 = "";
            s.addItem(e);

            for(int j = 0; j < disciplines.length(); j++){
                JSONObject discipline = disciplines.getJSONObject(j);
                Log.d(TAG, String.format("JSONObject: %s", discipline.toString()));
                e = new DataRow(rowId, DataRow.DataRowType.PlanTypeRowData);
                rowId++;
                e.col0 = discipline.getString("name");
                this.disciplines.add(e.col0);
                // subjectId here is the index the discipline would get in listSubjects, stored
                // plus one. Disciplines without semesters do not advance it, so the next
                // discipline gets the same value.
                subjectIds.add(subjectId + 1);
                cafedras.add(discipline.getString("kafedra"));
                componentName = discipline.getString("component");
                // isNull is true for a missing key as well as a JSON null, so either way the
                // discipline gets no row.
                if(!discipline.isNull("semestrs")) {
                    JSONArray semestrs = discipline.getJSONArray("semestrs");
                    // join writes numbers as they are, e.g. [1,2] gives "1,2", while string values
                    // would be quoted.
                    e.col1 = semestrs.join(",");
                    // Set before listSubjects.add, so subjectId equals the index the object lands
                    // at.
                    e.subjectId = subjectId;
                    listSubjects.add(discipline);
                    // sid must be present for every discipline that has semesters, or the whole
                    // fill fails.
                    e.uid = discipline.getString("sid");
                    e.kafedraName = discipline.getString("kafedra");
                    e.componentName = discipline.getString("component");
                    e.subjectName = discipline.getString("name");
                    e.cycleName = String.format("%s %s", jsonCycle.getString("Abbreviation"), jsonCycle.getString("Name"));
                    s.addItem(e);
                    subjectId++;
                }
            }

            e = new DataRow(rowId, DataRow.DataRowType.PlanTypeRowSectionTotal);
            rowId++;
            e.col0 = String.format("Количество: %d", disciplines.length());
            e.col1 = "";
            s.addItem(e);
        }

        DataRow e = new DataRow(rowId, DataRow.DataRowType.PlanTypeRowTotal);
        e.col0 = String.format("Итого: %d", subjectId);
        e.col1 = "";
        s.addItem(e);
        EducationPlanContent.addItem(s);
    }

    /**
     * Compares whole comma-separated entries without trimming. For "1,12" the sem "1" matches and
     * "2" does not; for "1, 2" only "1" matches, since the second entry is " 2".
     */
    private static boolean containSem(String sem, String str)
    {
        String[] sems = str.split(",");
        for(int i = 0; i < sems.length; i++)
        {
            if(sems[i].contentEquals(sem))
                return true;
        }
        return false;
    }

    /**
     * Sorts as strings, not numbers: "3,1,2" gives "1,2,3" but "10,2,1" gives "1,10,2". The length
     * check keeps a comma off the front.
     */
    String sortedSemesters(String value){
        String res = "";
        ArrayList<String> sem = new ArrayList<String>(Arrays.asList(value.split(",")));
        Collections.sort(sem);
        for(String s : sem){
            if(res.length() > 0)
                res += ",";
            res += s;
        }
        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_education_plan, container, false);
        Log.d(TAG,"init");
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            Log.d(TAG,"beforerecyclerview");
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            Log.d(TAG,"beforerecyclerviewadapter");
            // Built over EducationPlanContent.SECTIONS, the same list the click handler reads rows
            // from.
            recyclerViewAdapter = new EducationPlanRecyclerViewAdapter(EducationPlanContent.SECTIONS, mListener);
            recyclerViewAdapter.setOnItemClickListener(new OnSectionItemClickListener() {
                @Override
                public void OnSectionItemClicked(int section, int item, int id) {
                    Log.d(TAG,"OnSectionItemClicked");
                    Log.d(TAG, String.format("section=%d, position=%d, id=%d", section, item, id));
                    DisciplineProgram dp = new DisciplineProgram();
                    Bundle b = new Bundle();
                    // The row is looked up with the section and item positions the adapter
                    // reports, and id is passed on as studyPlanSubjectId.
                    DataRow r = (DataRow)EducationPlanContent.SECTIONS.get(section).getItem(item);
                    b.putInt("studyPlanSubjectId", id);
                    b.putParcelable("DisciplineInfo", r);
                    dp.setArguments(b);
                    FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                    String backStateName = dp.getClass().getName();
                    // popBackStackImmediate pops the entries above an entry with this name and
                    // returns true if one exists. dp replaces the content only when none was
                    // found.
                    boolean fragmentPopped = ProfileActivity.manager.popBackStackImmediate(backStateName, 0);
                    if(!fragmentPopped){ //fragment not in back stack, create it.
                        ft.replace(R.id.profile_content, dp);
                    }
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                }

                @Override
                public void OnSectionLongItemClicked(int section, int item, int id) {
                }
            });
            Log.d(TAG,"after");
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onResume");
        super.onResume();
        // Runs on each resume. Whether a request is sent depends on EducationPlanContent.
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load still running is dropped with its dialog; onResume starts it again, or shows
        // the plan if the dropped load had already filled it.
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
        prepareUI();
        Log.d(TAG,String.format("EducationPlanContent: %d", EducationPlanContent.SECTIONS.size()));
        // A request is sent only when isLoaded returns false. Otherwise the adapter is attached
        // straight away over what EducationPlanContent holds.
        if(!EducationPlanContent.isLoaded()) {
            Log.d(TAG,"url is=" + String.format("%s", url));
            dataTask = new GetData();
            dataTask.execute(String.format("%s/%d/%d", url, ProfileActivity.getGroupId(), ProfileActivity.getStudId()));
        }
        else {
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }

    /**
     * Adds nothing to BaseEditFragment's init.
     */
    @Override
    public void init()
    {
        super.init();
    }

    private void prepareUI(){
        ProfileActivity.activity.setTitle(getResources().getString(R.string.title_education));
    }

    private class GetData extends AsyncTask<String, Void, ReturnData> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so it stays until onPostExecute or onPause dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... arg0) {
            HttpHandler sh = new HttpHandler();
            ReturnData result = sh.makeServiceCall(arg0[0]);
            String jsonStr = result.value;
            Log.d(TAG,arg0[0]);
            Log.d(TAG,"resp=" + jsonStr);
            if (jsonStr != null) {
                try {
                    // Cleared before parsing, so a reply that fails to parse leaves the content
                    // empty rather than showing the previous plan.
                    EducationPlanContent.clear();
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray cycles = jsonObj.getJSONArray("cycles");
                    // Runs on the background thread and writes the instance lists and the static
                    // listSubjects from there.
                    fillData(cycles);
                    Log.d("TEST_EducationPlane","till the end");

                } catch (final JSONException e) {
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            Log.d(TAG,"OnPostExecute");
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Negative codes show msg_server_not_available, 200 attaches the adapter, and other
            // codes show msg_server_internal_error.
            if (result.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(),
                        ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available),
                        Toast.LENGTH_SHORT).show();
            } else if (result.code == 200) {
                // Attached even if parsing failed; in that case the list shows whatever
                // EducationPlanContent holds.
                recyclerView.setAdapter(recyclerViewAdapter);
            } else {
                Toast.makeText(ProfileActivity.activity.getBaseContext(),
                        ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean delete() {
        return false;
    }
}
