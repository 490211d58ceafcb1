/*
 * Shows one study-plan subject: its name, kafedra, cycle and component, plus a table of hours per
 * semester. onCreate takes the subject from the static EducationPlan.listSubjects by the
 * studyPlanSubjectId argument, and the cycle name from the DisciplineInfo parcelable. onCreateView
 * puts those names on screen. On resume, query starts GetData once per view. fillData gathers
 * semesters, row names and hours into cols, rows and data in the background, and addViews then
 * draws the label column and one column per semester on the UI thread.
 */
package ru.bratelin.nefuportal.education;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.model.DataRow;

public class DisciplineProgram extends BaseEditFragment {


    @BindView(R.id.hsv)
    public HorizontalScrollView hsv;
    @BindView(R.id.table_names_discipline_program)
    public LinearLayout ll;
    @BindView(R.id.table_discipline_program)
    public RelativeLayout tableDP;
    @BindView(R.id.discipline_program_name)
    public TextView textDiscipline;
    @BindView(R.id.discipline_program_semester)
    public TextView textSemester;
    @BindView(R.id.title_discipline_program)
    public TextView title;
    @BindView(R.id.discipline_program_cafedra)
    public TextView textDisciplineProgramCafedra;
    @BindView(R.id.discipline_program_cafedra_name)
    public TextView textDisciplineProgramCafedraName;
    @BindView(R.id.discipline_program_cycle)
    public TextView textDisciplineProgramCycle;
    @BindView(R.id.discipline_program_cycle_name)
    public TextView textDisciplineProgramCycleName;
    @BindView(R.id.discipline_program_component)
    public TextView textDisciplineProgramComponent;
    @BindView(R.id.discipline_program_component_name)
    public TextView textDisciplineProgramComponentName;

    /**
     * Stays null when there are no arguments or the lookup fails; fillData then throws, GetData
     * catches it, and the table gets no rows or columns.
     */
    private JSONObject subject = null;

    private int studyPlanSubjectId;

    /**
     * cols holds semester numbers and rows holds hour-type names, each without duplicates and in
     * order of first appearance. data maps "semester:name" to the rounded hours, e.g. "3:Lectures"
     * to "36".
     */
    private List<Integer> cols = new ArrayList<Integer>();
    private List<String> rows = new ArrayList<String>();
    private HashMap<String, String> data = new HashMap<String, String>();
    private boolean isViewsAdded = false;
    private String nameDis = "";
    private String nameCycle = "";
    private String nameComponent = "";
    private String nameKafedra = "";


    static String TAG = "TEST_DisciplineProgram";

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "backstackentrycount=" + getFragmentManager().getBackStackEntryCount());
        if (getFragmentManager().getBackStackEntryCount() == 1) {
        } else super.onBackPressed();
        Log.d(TAG, "stack=" + getFragmentManager().getFragments().toString());
        return true;
    }

    /**
     * Loads the font file from the activity assets on each call; ProfileActivity.activity must
     * already be set.
     */
    public static void setFontTextBold(TextView textView) {
        Typeface font = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_bold.ttf");
        textView.setTypeface(font);
    }

    public static void setFontTextLight(TextView textView) {
        Typeface font = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_light.ttf");
        textView.setTypeface(font);
    }

    /**
     * Returns a fresh fragment with no arguments, so onCreate leaves subject null and the names
     * empty.
     */
    public static DisciplineProgram newInstance(String Course, String Semester) {
        DisciplineProgram fragment = new DisciplineProgram();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        if (getArguments() != null) {
            source = getArguments().getParcelable("DisciplineInfo");
            studyPlanSubjectId = getArguments().getInt("studyPlanSubjectId");
            // Assignments stop at the first failure, such as a missing key, no entry for the id,
            // or a source that is not a DataRow. Names set before the failure keep their values
            // and the rest stay empty.
            try {
                subject = EducationPlan.listSubjects.get(studyPlanSubjectId);
                nameDis = subject.getString("name");
                nameCycle = ((DataRow) source).cycleName;
                nameComponent = subject.getString("component");
                nameKafedra = subject.getString("kafedra");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        query();
    }

    private void query() {
        // The flag is set as soon as the task starts. Later resumes of the same view never add a
        // second table, even if the first fill failed; a new view (onCreateView) gets its own.
        if (!isViewsAdded) {
            new GetData().execute();
            isViewsAdded = true;
        }
    }

    /**
     * Runs on the GetData background thread and rebuilds all three collections from the subject's
     * hours array. Each entry adds its semester and name if they are new. When its hours are above
     * zero they are stored rounded half-up: numSemestr 2, name Lectures, hours 35.5 gives key
     * "2:Lectures" and value "36". Zero or negative hours store no key. A repeated pair keeps the
     * later value. A throw midway leaves whatever was gathered so far.
     */
    private void fillData() throws Exception {
        cols.clear();
        rows.clear();
        data.clear();
        Log.d(TAG, String.format("JSONObject: %s", subject.toString()));
        JSONArray hours = subject.getJSONArray("hours");
        Log.d(TAG, String.format("studyPlanSubjectId: %d", studyPlanSubjectId));

        Log.d(TAG, String.format("Hours: %d", hours.length()));
        for (int i = 0; i < hours.length(); i++) {
            JSONObject obj = hours.getJSONObject(i);
            int sem = obj.getInt("numSemestr");
            Log.d(TAG, String.format("filldata().sem: %d", sem));
            double h = obj.getDouble("hours");
            if (!semestrExists(sem)) {
                cols.add(sem);
            }
            String control = obj.getString("name");
            if (!controlExists(control)) {
                rows.add(control);
            }
            if (h > 0) {
                String value = String.format("%.0f", h);
                String key = String.format("%d:%s", sem, control);
                data.put(key, value);
            }

        }
    }

    private void addViews() {
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every cell takes the height of the semester header, measured here since it may not be
        // laid out yet.
        textSemester.measure(0, 0);
        int h = textSemester.getMeasuredHeight();
        Log.d(TAG, "h=" + h);
        // One label per row name goes into ll, in the same order the cells are added to each
        // semester column, so the rows line up.
        for (int i = 0; i < rows.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(params0);
            tv.setPadding(5, 0, 0, 0);
            tv.setId(1000000 + i);
            tv.setText(rows.get(i));
            Log.d(TAG, rows.get(i));
            tv.setBackground(getResources().getDrawable(R.drawable.table));
            tv.setTextColor(getResources().getColor(R.color.colorTextBlack));
            tv.setHeight(h);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ll.addView(tv);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, ll.getId());
        LinearLayout prev_sem_ll = null;
        Log.d(TAG, String.format("Cols: %d", cols.size()));
        for (int s = 0; s < cols.size(); s++) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout sem_ll = new LinearLayout(getContext());
            sem_ll.setId(1000 + s);
            sem_ll.setOrientation(LinearLayout.VERTICAL);
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(params0);
            tv.setId(1000000 + s);
            tv.setText(cols.get(s).toString());
            Log.d(TAG, String.format("Sem: %s", cols.get(s).toString()));
            tv.setBackground(getResources().getDrawable(R.drawable.table_grey));
            tv.setTextColor(getResources().getColor(R.color.colorTextBlack));
            tv.setHeight(h);
            // Each semester column is three cell heights wide; an h of 40 px gives 120 px.
            int wd = h * 3;
            tv.setWidth(wd);
            tv.setGravity(Gravity.CENTER);
            sem_ll.addView(tv);
            for (int i = 0; i < rows.size(); i++) {
                TextView tv1 = new TextView(getContext());
                tv1.setLayoutParams(params0);
                tv1.setId(1000000 * s + i);
                // The key uses the same format as fillData, so a pair with no positive hours finds
                // nothing and shows an empty cell.
                String key = String.format("%d:%s", cols.get(s), rows.get(i));
                String value = data.get(key);
                if (value != null) {
                    tv1.setText(value);
                } else {
                    tv1.setText("");
                }
                tv1.setBackground(getResources().getDrawable(R.drawable.table));
                tv1.setTextColor(getResources().getColor(R.color.colorTextBlack));
                tv1.setHeight(h);
                tv1.setWidth(wd);
                tv1.setGravity(Gravity.CENTER);
                sem_ll.addView(tv1);
            }
            // The first column sits right of the label column ll through params; each later column
            // uses its own params1.
            if (s == 0) {
                Log.d(TAG, String.format(""));
                tableDP.addView(sem_ll, params);
            } else {
                params1.addRule(RelativeLayout.RIGHT_OF, ll.getId());

                // Each later column is placed right of the previous one, prev_sem_ll, which is updated
                // at the end of each pass.
                params1.addRule(RelativeLayout.RIGHT_OF, prev_sem_ll.getId());
                tableDP.addView(sem_ll, params1);
            }
            prev_sem_ll = sem_ll;
        }

        // The bold font is applied to the header texts again once the table is drawn.
        setFontTextBold(title);
        setFontTextBold(textDiscipline);
        setFontTextBold(textDisciplineProgramCafedra);
        setFontTextBold(textDisciplineProgramCycle);
        setFontTextBold(textDisciplineProgramComponent);

    }

    //Заполнение таблицы часов по семестрам
    private class GetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // Exceptions from fillData are only printed, so onPostExecute still runs and
                // addViews draws whatever the collections hold.
                fillData();

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // addViews runs on the UI thread only after fillData has finished, which is the order
            // the shared collections need.
            addViews();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.discipline_item_education_plan_fragment, container, false);
        ButterKnife.bind(this, view);
        // A new view starts without a table, so the next resume draws one into it.
        isViewsAdded = false;


        // The names were filled in onCreate, which runs before this method, so they can be set on
        // the views directly.
        textDisciplineProgramCafedraName.setText(nameKafedra);
        textDisciplineProgramComponentName.setText(nameComponent);
        textDisciplineProgramCycleName.setText(nameCycle);
        textDiscipline.setText(nameDis);

        setFontTextBold(title);
        setFontTextBold(textDiscipline);
        setFontTextBold(textDisciplineProgramCafedra);
        setFontTextBold(textDisciplineProgramCycle);
        setFontTextBold(textDisciplineProgramComponent);

        return view;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public boolean delete() {
        return false;
    }


    // PRIVATE METHODS

    private boolean semestrExists(int sem) {
        // Linear scan of cols; the Integer from the list is unboxed, so numeric values are
        // compared, not objects.
        for (int i = 0; i < cols.size(); i++) {
            if (cols.get(i) == sem) {
                return true;
            }
        }
        return false;
    }

    private boolean controlExists(String control) {
        // Same scan for row names using equals, so names differing only in letter case count as
        // distinct rows.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).equals(control)) {
                return true;
            }
        }
        return false;
    }

}
