/*
 * Shows a student's education screen with a graph button, a description button and a group
 * spinner. onCreateView reads the "profilesList" JSON array from the "profile" preferences and
 * adds one spinner item per entry's "group", keeping the entry's "studentId" in info at the same
 * index. The two buttons switch the profile content area: the graph button opens a fresh instance
 * of this fragment, and the description button opens DescriptionEducationFragment.
 */
package ru.bratelin.nefuportal.education;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.adapter.ItemCheck;
import ru.bratelin.nefuportal.adapter.SpinnerCheckAdapter;

public class CalendaryEducationFragment extends Fragment{
    static String TAG = "TEST_CalendaryEFragment";
    @BindView(R.id.edu_graph)
    public Button graphButton;
    @BindView(R.id.fragment_container)
    public RelativeLayout rl;
    @BindView(R.id.edu_description)
    public Button descriptionButton;
    SpinnerCheckAdapter spinnerArrayAdapter = null;
    /**
     * Raw JSON text read from preferences in onCreateView; it is null when nothing has been
     * stored.
     */
    private String profilesList;//Список профилей, в котором находятся группы и идентификаторы студентов
    /**
     * Student ids in the same order as the spinner's groups, so index i in info belongs to spinner
     * item i.
     */
    private ArrayList<String> info = new ArrayList<>();//идентификаторы студентов по профилям

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("CEF", "tudun!");
        View rootView = inflater.inflate(R.layout.fragment_calendary_education, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(false);
        Spinner spinner = new Spinner(getContext());

        ArrayList<ItemCheck> groups = new ArrayList<>();


        SharedPreferences sPref = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);//профили
        profilesList = sPref.getString("profilesList", null);

        // A JSONException from parsing or from a missing key stops the loop. Entries added before
        // it stay in groups and info.
        try {
            JSONArray jsonArray = new JSONArray(profilesList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                groups.add(new ItemCheck(jsonObject.getString("group"), false));
                // The index i is valid here because exactly one group has just been added for each
                // entry.
                Log.d(TAG, "i=" + i + ", groups=" + groups.get(i).toString());
                if (jsonObject.getString("studentId") != null) {
                    info.add(jsonObject.getString("studentId"));
                } else {
                    info.add("no id found, index=" + String.valueOf(i));
                }
            }
        } catch (JSONException e) {
            System.out.println(e);
        }

        spinnerArrayAdapter = new SpinnerCheckAdapter(ProfileActivity.activity, R.layout.spinner_item, groups);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The graph button is coloured blue and the description button black, marking the graph as
        // the current choice.
        graphButton.setTextColor(getResources().getColor(R.color.colorAdditionalBlue));
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment selectedFragment = new CalendaryEducationFragment();
                FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
                // The transaction is not added to the back stack, so Back does not return to the
                // screen being replaced.
                transaction.replace(R.id.profile_content, selectedFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
            }
        });
        descriptionButton.setTextColor(getResources().getColor(R.color.colorTextBlack));
        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment selectedFragment = new DescriptionEducationFragment();
                FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
                // As with the graph button, the fragment is replaced without a back-stack entry.
                transaction.replace(R.id.profile_content, selectedFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
            }
        });

        return rootView;
    }
}
