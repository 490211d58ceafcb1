/*
 * Shows a student's study-process calendar for one course at a time: each month is a block of week
 * columns holding the week label, the day range and a one-letter activity code coloured by its
 * kind. onCreateView builds a course spinner from the "profile" preferences, and the first
 * onResume starts GetData. GetData fetches JSON for the current group and student, caches the raw
 * text in preferences, and parses it off the UI thread into mapGraph, keyed by course. On a 200
 * response, onPostExecute calls setInfo, which removes previously drawn tables from the container
 * and inflates month views from mapGraph. The init flag links these steps: it stays true until the
 * spinner's first selection callback, and once it is false, resumes and later selections redraw
 * from mapGraph instead of fetching again.
 */
package ru.bratelin.nefuportal.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.adapter.ItemCheck;
import ru.bratelin.nefuportal.adapter.SpinnerCheckAdapter;
import ru.bratelin.nefuportal.base.BackButtonSupportFragment;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class CalendaryEducation extends Fragment implements BackButtonSupportFragment {
    /**
     * Static, so the selected spinner position outlives a single fragment instance. onCreate still
     * overwrites it from the arguments; without them the first onCreateView sets the current course.
     */
    private static int currentPosition = 0;

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null until the view has been created.
     */
    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    /**
     * Vertical stack that receives the course spinner, then a spacer, then one view per month
     * appended by setInfo.
     */
    @BindView(R.id.container_table_calendary)
    public LinearLayout ll;
    SpinnerCheckAdapter spinnerArrayAdapter = null;
    private Calendar rightNow = Calendar.getInstance();
    private int currentYear = rightNow.get(Calendar.YEAR);
    private Spinner year;
    /**
     * True until the first spinner selection callback. While true, onResume fetches data and the
     * callback does not redraw.
     */
    private boolean init = true;
    private String TAG = "CalendaryEducation";
    /**
     * Zero-based spinner index of the student's current course. It stays 0 when courseNum is 0 or
     * lies outside 1..educationDuration.
     */
    private int yearPosition = 0;
    /**
     * onResume appends "/groupId/studId" to this base to form the request address.
     */
    private String url = Datasets.URL + "/api/StudyGraphProcess";
    private ArrayList<ItemCheck> courses = null;
    private ProgressDialog pDialog;
    /**
     * Keys come from the JSON "kurs" field. setInfo looks up spinner position + 1, so course 1
     * appears at position 0.
     */
    private HashMap<Integer/*kurs*/, List<MonthGraph>> mapGraph = new HashMap<>();
    /**
     * Kept from onCreateView because setInfo inflates month layouts later, after the asynchronous
     * load.
     */
    private LayoutInflater inflater = null;

    public CalendaryEducation() {
    }

    public static CalendaryEducation newInstance() {
        return new CalendaryEducation();
    }

    /**
     * Empties the container and the bottom bar and returns true, which reports the Back press as
     * consumed here.
     */
    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "PressedBack");
        ll.removeAllViews();
        bottomNavigationView.removeAllViews();
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // After the first spinner callback, a repeated resume reuses mapGraph and redraws the
        // stored position without any network call.
        if(init){
            new GetData().execute(String.format("%s/%d/%d", url, ProfileActivity.getGroupId(), ProfileActivity.getStudId()));
        }else{
            setInfo(currentPosition);
            year.setSelection(currentPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running when the screen goes (e.g. turned) closes its dialog while the
        // window is there; onPostExecute then finds it closed.
        if (pDialog != null) pDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments set the year and the spinner position. Without arguments the position resets
        // to 0, and onCreateView later moves it to the current course.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentYear = getArguments().getInt("CalendaryYear");
            Log.d(TAG, "year="+year);
            currentPosition = getArguments().getInt("SelectedPosition");
        }else
        {
            currentPosition = 0;
        }
        Log.d(TAG, "currentYear="+currentYear+", currentPosition="+currentPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.c_education, container, false);
        ButterKnife.bind(this, rootView);
        // courseNum 0 means no course is known, so the spinner falls back to a plain numbered
        // list.
        SharedPreferences sPref = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
        lp.setMargins(15, 0, 15, 0);
        LinearLayout spinnerYearContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        spinnerYearContainer.setLayoutParams(layoutParams);
        year = new Spinner(getContext());
        year.setPadding(5,0,0,0);
        year.setBackground(getResources().getDrawable(R.drawable.rounded_grey_corners_white_inside));
        int courseNum = sPref.getInt("courseNum", 0);
        courses = new ArrayList<>();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("profile", Context.MODE_PRIVATE);
        // One is added so the loop runs i = 1..educationDuration inclusive. For example, with a
        // duration of 4 and courseNum 2, the items are "course 1", "thisYear", "course 3", "course
        // 4", and yearPosition becomes 1.
        int maxsemester = sharedPreferences.getInt("educationDuration", 1)+1;
        Log.d(TAG, "maxsemester="+String.valueOf(maxsemester)+", mod="+Datasets.mGetCourseSemesters.size()%2);
        if(courseNum!=0) {
            for (int i = 1; i < maxsemester; i++) {
                if (courseNum == i){
                    courses.add(new ItemCheck(getResources().getString(R.string.thisYear), false));
                    yearPosition = i-1;
                }else{
                    courses.add(new ItemCheck(getResources().getString(R.string.course) + " " + String.valueOf(i), false));
                }
            }
        }else{
            // Without a course number, the spinner gets seven entries labelled "1" to "7", and
            // yearPosition stays 0.
            for (int i=1; i<8; i++){
                courses.add(new ItemCheck(String.valueOf(i), false));
            }
        }

        // Opened without a position, the spinner starts on the student's current course.
        if (init && getArguments() == null) currentPosition = yearPosition;
        year.setLayoutParams(lp);

        spinnerArrayAdapter = new SpinnerCheckAdapter(ProfileActivity.activity, R.layout.education_spinner_item, courses);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.education_spinner_item);
        year.setAdapter(spinnerArrayAdapter);
        // The first callback only clears init, because the initial drawing comes from
        // GetData.onPostExecute. Every later callback redraws the month tables for the chosen
        // item.
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
                Log.d(TAG,"currentPosition="+currentPosition+",selectedItemPosition="+selectedItemPosition);
                if(!init){
                    setInfo(selectedItemPosition);
                }else{
                    init = false;
                }
                // Stored in the static field, so the next instance and onResume can restore the
                // same course.
                currentPosition = selectedItemPosition;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ll.addView(year);

        Log.d(TAG,"cur"+currentYear+", selecteditemposition="+year.getSelectedItemPosition()+", yearposition"+yearPosition);
        // Restores the remembered course before the spacer is added. Month views therefore always
        // follow the spinner and the spacer in the container.
        year.setSelection(currentPosition);

        ll.addView(spinnerYearContainer);

        // The item is selected before the listener is attached, so this call does not itself start
        // a transaction to DescriptionEducation.
        bottomNavigationView.setSelectedItemId(R.id.action_item2);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment selectedFragment = null;
                // Only action_item2 opens DescriptionEducation. Any other id returns false, and
                // the bar then does not show that item as selected.
                switch (item.getItemId()) {
                    case R.id.action_item2:
                        selectedFragment = DescriptionEducation.newInstance();
                        break;
                    default:
                        return false;
                }
                FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
                final String backStateName = selectedFragment.getClass().getName();
                // If the back stack already holds an entry named after the target class, it pops
                // back to that entry (flag 0 keeps it) and the replace is skipped. The transaction
                // is still added to the back stack under that name.
                final boolean fragmentPopped = ProfileActivity.manager.popBackStackImmediate(backStateName, 0);
                if (!fragmentPopped) {
                    transaction.replace(R.id.profile_content, selectedFragment);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(backStateName);//Сохраняем транзакцию в стеке возврата
                transaction.commit();//Активируем транзакцию
                return true;
            }
        });

        return rootView;
    }

    /**
     * Loads the font asset through the static activity reference on every call, then applies it to
     * the given view.
     */
    public static void setFontText(TextView tv){
        Typeface face = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_light.ttf");
        tv.setTypeface(face);
    }

    /**
     * Indices are collected first and removed from last to first, so each removal leaves the
     * earlier indices valid. For example, tables at 2 and 3 are removed as 3, then 2.
     */
    private void releaseTables() {
        ArrayList<Integer> tableIndexes = new ArrayList<>();
        for (int index = 0; index < ll.getChildCount(); index++) {
            View v = ll.getChildAt(index);
            if(v instanceof TableLayout) {
                tableIndexes.add(index);
            }
        }
        for (int index = tableIndexes.size() - 1; index >= 0; index--) {
            ll.removeView(ll.getChildAt(tableIndexes.get(index)));
        }
    }

    /**
     * The parameter is a zero-based spinner position and hides the field of the same name. Old
     * tables are removed first, so a course with no data leaves the container without tables.
     */
    private void setInfo(Integer yearPosition){
        releaseTables();
        LinearLayout.LayoutParams layoutPrms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
        layoutPrms.setMargins(10,10,10,10);

        List<MonthGraph> monthGraphs = mapGraph.get(yearPosition + 1);
        if(monthGraphs == null){
            return;
        }

        for (int currMonthNum = 0; currMonthNum < monthGraphs.size(); currMonthNum++){
            MonthGraph mc = monthGraphs.get(currMonthNum);

            View month;//edugraph_month
            // A 4-week month uses the four-column layout; any other week count uses the
            // five-column layout.
            if(mc.weekCount == 4) {
                month = inflater.inflate(R.layout.edugraph_month4, null);
            }else{
                month = inflater.inflate(R.layout.edugraph_month5, null);
            }
            month.setLayoutParams(layoutPrms);

            TextView tvMonthGraph = (TextView) month.findViewById(R.id.tvMonthGraph);
            tvMonthGraph.setText(mc.month);

            TextView tvWeek = null;
            TextView tvDays = null;
            TextView tv = null;

            // Column indices 0 to 4 each map to their own week, days and code views in the
            // inflated month layout.
            for (int currentCol = 0; currentCol < mc.weekCount; currentCol++){
                if (currentCol == 0) {
                    tvWeek = (TextView) month.findViewById(R.id.tvWeek0);
                    tvDays = (TextView) month.findViewById(R.id.tvDays0);
                    tv = (TextView) month.findViewById(R.id.tv0);
                }
                if (currentCol == 1) {
                    tvWeek = (TextView) month.findViewById(R.id.tvWeek1);
                    tvDays = (TextView) month.findViewById(R.id.tvDays1);
                    tv = (TextView) month.findViewById(R.id.tv1);
                }
                if (currentCol == 2) {
                    tvWeek = (TextView) month.findViewById(R.id.tvWeek2);
                    tvDays = (TextView) month.findViewById(R.id.tvDays2);
                    tv = (TextView) month.findViewById(R.id.tv2);
                }
                if (currentCol == 3) {
                    tvWeek = (TextView) month.findViewById(R.id.tvWeek3);
                    tvDays = (TextView) month.findViewById(R.id.tvDays3);
                    tv = (TextView) month.findViewById(R.id.tv3);
                }
                if (currentCol == 4) {
                    tvWeek = (TextView) month.findViewById(R.id.tvWeek4);
                    tvDays = (TextView) month.findViewById(R.id.tvDays4);
                    tv = (TextView) month.findViewById(R.id.tv4);
                }
                // GetData adds exactly weekCount entries to cols, so index currentCol is present
                // for every column drawn here.
                tvWeek.setText(mc.cols.get(currentCol).week);
                tvDays.setText(mc.cols.get(currentCol).days);
                tv.setText(mc.cols.get(currentCol).graph);
                tv.setBackgroundColor(mc.cols.get(currentCol).color);
            }


            ll.addView(month);
        }
    }

    public String setColors(String color)
    {
        String returncolor = "#000000";

        return returncolor;
    }

    /**
     * doInBackground runs on a worker thread and fills mapGraph. onPostExecute runs on the UI
     * thread and reads mapGraph through setInfo.
     */
    private class GetData extends AsyncTask<String, Void, ReturnData> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            // The dialog is not cancelable, so it blocks input until onPostExecute or onDestroy
            // dismisses it.
            pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... arg0) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            ReturnData answer = sh.makeServiceCall(arg0[0]);
            // value can be null. In that case nothing is parsed, and only answer.code decides what
            // onPostExecute shows.
            String jsonStr = answer.value;

            if (jsonStr != null) {
                try {
                    // The raw response replaces everything stored under "calendary_education"
                    // before parsing. The boolean marks that a cached copy exists.
                    SharedPreferences sPref = ProfileActivity.activity.getSharedPreferences("calendary_education", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sPref.edit();
                    ed.clear();
                    ed.putString("calendaryinfo", jsonStr);
                    ed.putBoolean("calendarybool", true);
                    ed.apply();

                    JSONObject jsonOBJ = new JSONObject(jsonStr);
                    Log.d(TAG, "jsonArray="+jsonOBJ.toString());
                    JSONArray years = jsonOBJ.getJSONArray("years");
                    // Cleared only after "years" has been read, so a response without that array
                    // leaves the earlier data in place.
                    mapGraph.clear();
                    for (int yIndex = 0; yIndex < years.length(); yIndex++) {
                        JSONObject yearObject = years.getJSONObject(yIndex);
                        int kurs = yearObject.getInt("kurs");
                        JSONArray months = yearObject.getJSONArray("months");
                        List<MonthGraph> mgList = new ArrayList<>();
                        for(int i=0; i < months.length(); i++) {
                            JSONObject jsonObjectMonth = months.getJSONObject(i);

                            int weekcount = jsonObjectMonth.getInt("weekcount");
                            String month = jsonObjectMonth.getString("month");
                            String weeksStr = jsonObjectMonth.getString("weeks");
                            // "weeks" and "days" are comma-separated, with one value per week. For
                            // example, weekcount 4 needs "a,b,c,d" in both fields to pass the
                            // check below.
                            String[] weeks = weeksStr.split(",");

                            String daysStr = jsonObjectMonth.getString("days");
                            String[] days = daysStr.split(",");

                            String graphStr = jsonObjectMonth.getString("graph");
                            // Splitting on the empty string yields one element per character of
                            // the graph string, with no leading empty element.
                            String[] graphs = graphStr.split("");

                            // A month whose counts disagree is logged and skipped. Every stored
                            // MonthGraph therefore has exactly weekcount week and day values.
                            if(!(weekcount == weeks.length && weekcount == days.length)){
                                Log.d(TAG, String.format("weekCount=%d weeks.length = %d days.length = %d graphs.length = %d", weekcount, weeks.length, days.length, graphs.length));
                                continue;
                            }

                            MonthGraph mc = new MonthGraph(month, weekcount);

                            for (int currentCol = 0; currentCol < weekcount; currentCol++){

                                // Column n reads the n-th letter of the graph string.
                                int color = Datasets.getColorIconWorkType(graphs[currentCol]);

                                Graph graph = new Graph(weeks[currentCol], days[currentCol], graphs[currentCol], color);
                                mc.cols.add(graph);

                            }
                            mgList.add(mc);
                        }
                        // A repeated "kurs" value replaces the months stored for that course by an
                        // earlier year entry.
                        mapGraph.put(kurs, mgList);
                    }
                } catch (final JSONException e) {
                    // Courses parsed before the error stay in mapGraph. The answer is still
                    // returned, so onPostExecute chooses its message from the response code alone.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }
            return answer;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // A negative code means the request itself failed, 200 draws the stored course, and
            // any other code shows the server-error message.
            if(result.code < 0){
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
            }else if(result.code == 200){
                setInfo(currentPosition);
                // Re-selects the stored position after drawing, so the spinner and the tables show
                // the same course.
                year.setSelection(currentPosition);
            }else{
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One month block: its title, its week count and one Graph per week in order.
     */
    private class MonthGraph{
        public String month = null;
        public int weekCount = 0;
        public ArrayList<Graph> cols;
        public MonthGraph (String month, int weekCount){
            cols = new ArrayList<>();
            this.month = month;
            this.weekCount = weekCount;
        }
    }
    /**
     * One week column: the week label, the days text, the single activity letter, and the colour
     * Datasets maps that letter to.
     */
    private class Graph{
        public String week = null;
        public String days = null;
        public String graph = null;
        public int color = 0;
        public Graph (String week, String days, String graph, int color){
            this.week = week;
            this.days = days;
            this.graph = graph;
            this.color = color;
        }
    }
}
