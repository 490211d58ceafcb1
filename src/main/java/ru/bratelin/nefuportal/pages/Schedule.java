/*
 * A fragment that sets the activity title and inflates the exams layout. It replaces itself with
 * ExamSchedule when menu_item_1 is chosen. The setHasOptionsMenu call in onCreateView is what
 * routes menu selections to onOptionsItemSelected.
 */
package ru.bratelin.nefuportal.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import ru.bratelin.nefuportal.R;

public class Schedule extends Fragment {

    private TextView tv1;
    private TextView tv2;
    private String[] name= new String[] {
            "Понедельник, 26.09.09",  "Вторник, 27.09.09",
            "Среда, 28.09.09",  "Четверг, 29.09.09",
            "Пятница, 30.09.09", "Суббота, 31.09.09"};
    private String[] schedule= new String[] {
            "Экономика 114, Петрова А.В.",  "Экономика 114, Петрова А.В.",
            "Экономика 114, Петрова А.В.",  "Экономика 114, Петрова А.В.",
            "Экономика 114, Петрова А.В.", "Тренировка"};
    private String[] date= new String[] {
"08:00-09:35", "09:45-11:20", "11:30-13:05",  "13:30-15:05",
            "15:15-16:50", "20:00-21:00"};

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {


        Fragment fragment = null;
        // Only menu_item_1 leads anywhere. Any other item leaves fragment null and goes straight
        // to the superclass.
        switch(menuItem.getItemId()) {

            case R.id.menu_item_1:
                fragment = new ExamSchedule();
                break;
            default: break;

        }

        if (fragment != null){
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.profile_content, fragment);
            // Because the transaction is on the back stack, Back returns to this screen after the
            // exam schedule is shown.
            transaction.addToBackStack(null);
            transaction.commit();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The title is set on the host activity each time the view is created, replacing whatever
        // title the previous screen set.
        getActivity().setTitle("Расписание экзаменов");
        View v = inflater.inflate(R.layout.exams, container, false);

        TableLayout tableLayout = (TableLayout) v.findViewById(R.id.exam_table);

        return v;

    }
}
