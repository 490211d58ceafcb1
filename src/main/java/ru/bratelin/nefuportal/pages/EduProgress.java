/*
 * Shows the academic progress screen: onCreateView inflates the layout, sets the title and table
 * caption, and fills a spinner from the edulist string array. Each spinner selection reloads that
 * array into choose and passes the chosen position to onClickedSp. The options menu swaps this
 * screen for ExamSchedule inside the profile_content container.
 */
package ru.bratelin.nefuportal.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ru.bratelin.nefuportal.R;

public class EduProgress extends Fragment {

    private Spinner sp;
    private Button spdis;
    private TextView tve, tve1, tve2, tve3, tve4, tve5, tve6, tve7, tve8, tve9, tve10;
    private String[] choose;
    /**
     * Parallel arrays: index i of each array describes one discipline, so index 0 pairs Экономика
     * with mark 5 and date 10.09.09. dis.length, here 2, sets the loop count in onClickedSp.
     */
    private String[] dis = {"Экономика", "Информатика"}, crit1 = {">60", ">60"}, crit2 = {">75", ">80"}, crit3 = {">90", ">95"},
            sumcontrol = {"80", "60"}, dop = {"10", "10"}, semcontrol = {"85", "-"}, examball = {"30", "-"}, totalsum = {"100", "100"}, mark = {"5", "4"},
            date = {"10.09.09", "15.09.09"};
    private String[] dis1 = {"История", "Математика"}, crit11 = {">65", ">65"}, crit21 = {">80", ">85"}, crit31 = {">95", ">90"},
            sumcontrol1 = {"85", "65"}, dop1 = {"15", "15"}, semcontrol1 = {"85", "70"}, examball1 = {"-", "30"}, totalsum1 = {"100", "100"},
            mark1 = {"5", "5"}, date1 = {"12.09.09", "17.09.09"};

    /**
     * Kept from onCreateView so onClickedSp can inflate views later; it stays null until
     * onCreateView has run.
     */
    private LayoutInflater inf;


    public void onClickedSp(View v, int pos) {

        for (int i = 0; i < dis.length; i++) {
            inf.inflate(R.layout.edu_progress_data, null, false);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = null;
        // Only menu_item_1 is handled; any other id leaves fragment null and no transaction runs.
        switch (item.getItemId()) {
            //обработка главной кнопки меню
            case R.id.menu_item_1:
                fragment = new ExamSchedule();
                break;
        }
        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.profile_content, fragment);
            // Adding to the back stack lets Back restore this screen; switching back and forth
            // with ExamSchedule pushes one entry per switch.
            ft.addToBackStack(null);
            ft.commit();
        }
        // The superclass result is returned even after a replacement, so the click is not reported
        // as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's onOptionsItemSelected would not receive menu clicks.
        setHasOptionsMenu(true);//устанавливаем опцию вывода меню

        inf = inflater;

        final View rootView = inflater.inflate(R.layout.edu_progress, container, false);
        getActivity().setTitle("Успеваемость");

        TextView tvtablename = (TextView) rootView.findViewById(R.id.edu_table_name);
        tvtablename.setText("Текущий и промежуточный контроль");

        sp = (Spinner) rootView.findViewById(R.id.spinner_edu);
        spdis = (Button) rootView.findViewById(R.id.button_edu_dis);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.edulist,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter); //устанавливаем на spinner адаптер с данными
        sp.setPopupBackgroundResource(R.color.colorNonActiveGrey); //устанавливаем фон выпадающего меню
        //обработчик клика на спиннер
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its initial selection once it is laid out, so this runs
                // for position 0 when the screen first appears.
                choose = getResources().getStringArray(R.array.edulist);
                onClickedSp(rootView, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }
}
