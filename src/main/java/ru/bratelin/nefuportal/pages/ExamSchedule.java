/*
 * Builds the exam timetable screen. A header cell shows the group, semester and session period in
 * a bold font. One row view per exam is then inflated, filled from the parallel arrays and
 * appended to the exam table. The options menu replaces this screen with EduProgress inside
 * profile_content and shows a toast.
 */
package ru.bratelin.nefuportal.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.bratelin.nefuportal.R;

public class ExamSchedule extends Fragment {


    private TextView tv, tv1, tv2, tv3, tv4, tv5;// новая ячейка таблицы

    /**
     * Parallel arrays read by the same index i. The loop runs names.length times, so every other
     * array needs at least that many entries or filling a row throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] names = {"Экономика", "Информатика"}, fioPrep = {"Смирнова А.А.", "Орлов Б.Б."}, timing = {"9:00-12:00", "9:00-14:00"},
            dates = {"10.10.17", "15.10.17"}, place = {"449, КФЕН", "324, УЛК"};
    /**
     * Joined with ", " into the header text, giving "Группа ПИЭ-10, Семестр 2, 9.10.17-15.10.17".
     */
    private String groupName = "Группа ПИЭ-10", semestre = "Семестр 2",
            sessionGraphic = "9.10.17-15.10.17";


    //Меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = null;
        // Only menu_item_2 switches screens; the default branch leaves fragment null, so no
        // transaction runs.
        switch (item.getItemId()) {
            //обработка позиций меню
            case R.id.menu_item_2:
                fragment = new EduProgress();
                Toast.makeText(getActivity().getApplicationContext(), "You selected 2", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.profile_content, fragment);
            // Adding to the back stack lets Back return here from EduProgress.
            ft.addToBackStack(null);
            ft.commit();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so this fragment receives onOptionsItemSelected calls.
        setHasOptionsMenu(true);//устанавливаем опцию вывода меню
        final View rootView = inflater.inflate(R.layout.exams, container, false);
        TableLayout dataTable = (TableLayout) rootView.findViewById(R.id.exam_table);


        getActivity().setTitle("Расписание экзаменов");


        // The header cell is looked up inside the table, so it must be a child of exam_table in
        // the exams layout.
        TextView naming = (TextView) dataTable.findViewById(R.id.naming);
        naming.setText(groupName + ", " + semestre + ", " + sessionGraphic);
        naming.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_bold.ttf"));
        // Each pass inflates a fresh row, so rows never share TextViews, and the tv fields end up
        // pointing at the last row's views. addView appends each row after the existing children,
        // so rows appear below the header in array order.
        for (int i = 0; i < names.length; i++) {
            View view = inflater.inflate(R.layout.one_more_exam, null, false);
            //заполняем строку в таблице информацией. Для этого получим каждый TextView,
            //а затем передаим туда данные
            tv1 = (TextView) view.findViewById(R.id.exam_name_discipline);
            tv2 = (TextView) view.findViewById(R.id.exam_fio_prep);
            tv3 = (TextView) view.findViewById(R.id.exam_date);
            tv4 = (TextView) view.findViewById(R.id.exam_timing);
            tv5 = (TextView) view.findViewById(R.id.exam_placing);

            tv1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));

            tv1.setText(names[i]);
            tv2.setText(fioPrep[i]);
            tv3.setText(dates[i]);
            tv4.setText(timing[i]);
            tv5.setText(place[i]);

            //добавляем новую строку
            dataTable.addView(view);
        }
        return rootView;
    }
}
