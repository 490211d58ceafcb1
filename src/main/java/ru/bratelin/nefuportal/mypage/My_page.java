/*
 * Shows the student profile for one of the student's groups and keeps the selected group in shared
 * preferences. onCreateView reads the "profilesList" JSON from the "profile" preferences and fills
 * a spinner with the groups that have an id. Each selection stores groupId and group, updates
 * ProfileActivity's static state and views, and starts GetData. GetData fetches the profile JSON
 * for that group and student in the background and caches the parsed text in fields and other
 * values in preferences. onPostExecute then shows the text through fillData or toasts an error,
 * and the loaded flag skips the network when the same group is chosen again.
 */
package ru.bratelin.nefuportal.mypage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.adapter.ItemCheck;
import ru.bratelin.nefuportal.adapter.SpinnerCheckAdapter;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.MyPageInfo;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class My_page extends Fragment {
    private static boolean init = true;
    /**
     * Owned by GetData: created in onPreExecute only when a real fetch will happen, and dismissed
     * and cleared in onPostExecute or onCancelled.
     */
    private ProgressDialog pDialog = null;
    @BindView(R.id.spinner_group) public Spinner sp;
    /**
     * True once fillData has shown the current group's data. onItemSelected clears it when the
     * group id changes, and GetData checks it to reuse the cached fields instead of refetching.
     */
    private boolean loaded = false;

    @BindView(R.id.profile_fio) public TextView profileFIO;
    @BindView(R.id.profile_num_of_stud_book) public TextView profileNumOfStudBook;
    @BindView(R.id.profile_faculty) public TextView profileFaculty;
    @BindView(R.id.profile_course) public TextView profileCourse;
    @BindView(R.id.profile_profile) public TextView profileProfile;
    @BindView(R.id.profile_direction) public TextView profileDirection;
    @BindView(R.id.eduForm) public TextView eduFormText;

    /**
     * Parsed profile text, written by GetData.doInBackground on the worker thread and read by
     * fillData on the UI thread after the task completes.
     */
    private String fio;
    private String numOfStudBook;
    private String faculty;
    private String course;
    private String profile;
    private String direction;
    private String eduForm;
    /**
     * Clearing the menu each time it is prepared leaves this page with no options items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }
    private String tag = "My_page";
    private ArrayList<String> info = new ArrayList<>();
    /**
     * Base of the info request; onItemSelected appends the group id, "/" and the student id.
     */
    private String url = Datasets.URL + "/api/Student/GetInfo/";
    private String profilesList;
    private SpinnerAdapter sa;
    SpinnerCheckAdapter spinnerArrayAdapter = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.my_page, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().setTitle(getResources().getString(R.string.titleProfile));
        setHasOptionsMenu(false);

        Log.d("ContentValues", "My_page onCreate");


        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        profilesList = sharedpreferences.getString("profilesList", null);
        // Without a stored list, the dialog's only button finishes the activity and ends the
        // process with System.exit. Showing the dialog does not block, so the code below still
        // runs while it is open.
        if (profilesList == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Dialog));
            builder.setTitle("Не найден Ваш профиль в базе данных СВФУ")
                    .setMessage("... Вход в систему невозможен...")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Log.d("ContentValues", "begin finish");
                            getActivity().finish();
                            Log.d("ContentValues", "finish");
                            System.exit(0);
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }



        sp = (Spinner) rootView.findViewById(R.id.spinner_group);

        // groups and info are parallel lists: spinner position i indexes both. An entry without
        // "groupId" is not offered, as no info can be loaded for it.
        final ArrayList<ItemCheck> groups = new ArrayList<>();
        // Any parse failure is printed, and the spinner keeps only the entries added before it.
        try {
            JSONArray jsonArray = new JSONArray(profilesList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (!object.has("groupId")) continue;
                groups.add(new ItemCheck(object.getString("group"), false));
                Log.d("ContentValues","i="+i+", groups="+groups.get(groups.size() - 1).toString());
                if (object.getString("groupId") != null) {
                    info.add(object.getString("groupId"));
                }else{
                    info.add("no id found, index=" + String.valueOf(i));
                }
            }
        } catch (JSONException e) {
            System.out.println(e);
        } catch(NullPointerException nullex){
            System.out.println(nullex);
        }

        spinnerArrayAdapter = new SpinnerCheckAdapter(ProfileActivity.activity, R.layout.spinner_item, groups);
        sp.setAdapter(spinnerArrayAdapter);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs on every selection, including the one the spinner makes when it is first laid
            // out with items, so the first group's data loads without any user action.
            public void onItemSelected(AdapterView<?> parent,
                                       View itemSelected, int selectedItemPosition, long selectedId) {
                Log.d("ContentValues", "set index:" + selectedItemPosition);
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Writes the chosen id and group name to the "profile" preferences. apply updates
                // the in-memory preferences at once, so readers called right after it see the new
                // values before the disk write finishes.
                editor.remove("groupId");
                editor.putString("groupId", info.get(selectedItemPosition));


                editor.remove("group");
                ItemCheck _group = groups.get(selectedItemPosition);
                editor.putString("group", _group.name);

                Log.d("ContentValues",String.format("PUT group: %s",_group.name));
                editor.apply();
                if(ProfileActivity.groupNameTextView!=null)
                    ProfileActivity.groupNameTextView.setText(ProfileActivity.getGroupName());
                if(ProfileActivity.fioTextView!=null)
                    ProfileActivity.fioTextView.setText(ProfileActivity.getFio());

                // The stored id must be numeric text, or Integer.valueOf throws. For example,
                // choosing id "123" while ProfileActivity.groupId is already 123 keeps loaded
                // true, so GetData reuses the cached fields without a request; any other id clears
                // loaded and forces a fetch.
                int idx = Integer.valueOf(info.get(selectedItemPosition));
                if (idx != ProfileActivity.groupId)
                    loaded = false;
                ProfileActivity.groupId = idx;
                My_page.GetData gd = new My_page.GetData();
                // Builds the request URL as url + groupId + "/" + studId, for example
                // .../api/Student/GetInfo/123/ followed by the student id.
                gd.execute(new String[]{url + ProfileActivity.groupId + "/" + ProfileActivity.getStudId()});

                //Выделение Checked
                for(int i=0;i<spinnerArrayAdapter.getCount();i++){
                    // Only the selected row is flagged, so the adapter marks it as checked and
                    // unmarks all the others.
                    spinnerArrayAdapter.getItem(i).selected
                        = (i==selectedItemPosition);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });






        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reselects the row whose id equals the current ProfileActivity.groupId; when no id
        // matches, the selection is left unchanged.
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).equals(String.valueOf(ProfileActivity.groupId))) {
                init = false;
                sp.setSelection(i);
            }
        }


    }



    /**
     * Copies the cached strings into the views and sets loaded, so a later GetData for the same
     * group skips the request. It must run on the UI thread, after doInBackground has filled the
     * fields.
     */
    private void fillData() {

        profileFIO.setText(fio);
        profileNumOfStudBook.setText(numOfStudBook);
        profileFaculty.setText(faculty);
        profileDirection.setText(direction);
        profileProfile.setText(profile);
        profileCourse.setText(course);
        eduFormText.setText(eduForm);
        loaded = true;
    }

    private class GetData extends AsyncTask<String, Void, ReturnData > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Shown only when a request will actually be made. The user cannot cancel it, so
            // onPostExecute and onCancelled must close it.
            if (!loaded) {
                // показать диалог
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected ReturnData doInBackground(String... params) {
            // A code of -1 marks "no result"; onPostExecute treats any negative code as server
            // unavailable.
            ReturnData sh = new ReturnData();
            sh.code = -1;
            // Cached path: reports HTTP_OK with no body, so onPostExecute redraws the fields as
            // they already are.
            if(loaded){
                sh.code = HttpURLConnection.HTTP_OK;
                return sh;
            }
            HttpHandler httpHandler = new HttpHandler("GET");
            sh = httpHandler.makeServiceCall(params[0]);
            String jsonStr = sh.value;
            Log.d(tag, "jsonparams[0]:" + params[0]);

            // A null body skips parsing, and the handler's code alone decides what onPostExecute
            // shows.
            if (jsonStr != null) {
                try {
                    Log.d(tag, "jsonStr:" + jsonStr);
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    MyPageInfo myPageInfo = new MyPageInfo();
                    myPageInfo.id = ProfileActivity.studId;
                    // getInt and getString throw when a key is missing, which ends parsing at that
                    // key. The catch below only logs, so fields not yet reached keep their earlier
                    // values.
                    int courseNum = jsonObj.getInt("courseNum");
                    // A course of 0 or below is shown as an empty string, though the raw number is
                    // still saved to preferences.
                    if (courseNum > 0) {
                        course = String.valueOf(courseNum);
                    } else {
                        course = "";
                    }
                    // Joined in last, first, middle order with single spaces, so "A", "B" and "C"
                    // give "A B C".
                    fio = jsonObj.getString("lastName") + " " +
                            jsonObj.getString("firstName") + " " +
                            jsonObj.getString("middleName");
                    SharedPreferences sharedpreferences = ProfileActivity.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("studName", fio);

                    String peoplePlnId = jsonObj.getString("peoplePlnId");
                    editor.remove("peoplePlnId");
                    editor.putString("peoplePlnId", peoplePlnId);

                    direction = jsonObj.getString("standardName");
                    faculty = jsonObj.getString("facultyName");
                    // Built as "(code) в name", so shifr "01" and name "X" give "(01) в X".
                    profile = "(" + jsonObj.getString("specializationShifr") + ") в " + jsonObj.getString("specializationName");
                    numOfStudBook = jsonObj.getString("studentNumber");
                    eduForm = jsonObj.getString("studyFormName");

                    myPageInfo.course = courseNum;
                    myPageInfo.semester = jsonObj.getInt("semestrNum");
                    // Semester and course are stored as ints in "profile", alongside studName and
                    // peoplePlnId.
                    editor.putInt("semester", myPageInfo.semester);
                    editor.putInt("course", myPageInfo.course);
                    editor.apply();
                    editor.commit();
                } catch (final Exception e) {
                    Log.e(tag, "error:" + e.toString());
                }
            }
            return sh;
        }

        @Override
        protected void onPostExecute(ReturnData data) {
            super.onPostExecute(data);

            // The dialog is closed first so it never outlives the task, whatever the result.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }


            // UI updates are wrapped so that any exception is logged rather than propagated.
            try{
                // Three outcomes: a negative code shows the server-unavailable toast; 200 fills
                // the views and refreshes profile-dependent data; any other code shows the
                // internal-error toast. A 500 reply, for example, lands in the last branch.
                if (data.code < 0) {
                    Toast.makeText(ProfileActivity.activity.getBaseContext(),
                            ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available),
                            Toast.LENGTH_SHORT).show();
                } else if (data.code == HttpURLConnection.HTTP_OK) {
                    fillData();
                    ProfileActivity.datasets.initDependsByProfile();
                    if(ProfileActivity.fioTextView!=null)
                        ProfileActivity.fioTextView.setText(ProfileActivity.getFio());
                } else {
                    Toast.makeText(ProfileActivity.activity.getBaseContext(),
                            ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                Log.e(tag,e.toString());
            }
        }

        @Override
        protected void onCancelled() {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

    }
}
