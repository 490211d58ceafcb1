/*
 * Shows a personal screen with a swipe button that steps through a fixed list of schedule labels,
 * and below it a column of text entries built from the fragment's argument bundle. The field i is
 * shared between the swipe callback and onCreateView, which resets it each time the view is made.
 * onCreateOptionsMenu captures the menu, and onOptionsItemSelected later uses it to toggle the
 * add_more item and to open a Problem fragment.
 */
package ru.bratelin.nefuportal.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.swipebutton.SwipeButton;
import ru.bratelin.nefuportal.swipebutton.SwipeButtonCustomItems;

public class Lichnoe extends Fragment {
    /**
     * action and dir hold the label and arrow text chosen by the last swipe; both start empty.
     */
    private String action = "";
    private String dir = "";
    /**
     * The menu and inflater are saved here when the menu is created; onOptionsItemSelected reads
     * menusch, so menu creation has to happen first.
     */
    private Menu menusch = null;
    private boolean lichnoe = false;
    private MenuInflater inf = null;
    /**
     * Ordered labels that the swipe walks through; index 1 is where each new view starts.
     */
    private String[] dates = {"Расписание вчерашнее",
        "Расписание на сегодня",
        "Расписание на завтра",
        "Расписание на 28.09.09"};
    /**
     * Current index into dates, kept between 0 and dates.length-1 by the swipe callback.
     */
    private int i;
    private ArrayList<String> problemData;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menusch = menu;
        inf = inflater;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // add_more is shown on every selection and hidden again only when menu_item_1 is chosen.
        menusch.findItem(R.id.add_more).setVisible(true);
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.menu_item_1:
                menusch.findItem(R.id.add_more).setVisible(false);
                break;
            case R.id.add_more:
                fragment = new Problem();
                break;
        }
        // Only add_more sets fragment, so only it swaps profile_content for a new Problem; adding
        // to the back stack lets Back return here.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.profile_content,fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so that every new view starts at dates[1].
        i = 1;
        TextView entryView;
        View view = inflater.inflate(R.layout.schedule_for_today, container, false);
        getActivity().setTitle("Личное");
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.schedule_layout);
        SwipeButton swipeButton = (SwipeButton) view.findViewById(R.id.my_swipe_button);
        SwipeButtonCustomItems swipeButtonCustomItems = new SwipeButtonCustomItems() {
            @Override
            public void onSwipeConfirm() {
                Log.d("NEW_STUFF","New swipe confirm callback");
                if(swipeDirection.equals("lefttoright")){
                Log.d("ScheduleForToday","direction" +
                        ""+swipeDirection+" i="+i);

                    // Example from i=1: one left-to-right swipe makes i 0 and shows dates[0];
                    // further swipes stay at 0.
                    if(i>0) {
                        i--;
                    }
                    actionConfirmText = dates[i];

                setActionConfirmText(actionConfirmText);
                action = actionConfirmText;
                dir = ">>>>";
                } else if(swipeDirection.equals("righttoleft")) {
                    Log.d("ScheduleForToday","direction" + ""+swipeDirection+" i ="+i);
                    // Upper bound example: from i=1, right-to-left swipes give 2, then 3, and stop
                    // at 3 because dates.length-1 is 3.
                    if (dates.length-1>i) {
                        i++;
                    }
                    actionConfirmText = dates[i];
                    setActionConfirmText(actionConfirmText);
                    action = actionConfirmText;
                    dir = "<<<<";
                }
            }
        };
        // This runs before any swipe has happened, so the button's press and confirm texts come
        // from the current dir and action, which are empty on a fresh fragment.
        swipeButtonCustomItems.setButtonPressText(dir)
                .setGradientColor1(getResources().getColor(R.color.colorRedNumba2))
                .setGradientColor2(0xFFBB5555)
                .setGradientColor2Width(60)
                .setGradientColor3(getResources().getColor(R.color.colorRedNumba1))
                .setPostConfirmationColor(getResources().getColor(R.color.colorRedNumba1))
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText(action);
        if(swipeButton!=null) {
            swipeButton.setSwipeButtonCustomItems(swipeButtonCustomItems);
        }
        // If the argument bundle is null, the first getArguments() call throws, the catch logs it,
        // and no entries are added; a missing key instead yields the text "null, ".
        try {
            problemData = new ArrayList<String>();
            problemData.add(getArguments().getString("nameProblem") + ", ");
            problemData.add(getArguments().getString("typeProblem") + ", ");
            problemData.add(getArguments().getString("fullDayProblem") + ", ");
            problemData.add(getArguments().getString("time1Problem") + ", ");
            problemData.add(getArguments().getString("time2Problem") + ", ");
            problemData.add(getArguments().getString("date1Problem") + ", ");
            problemData.add(getArguments().getString("date2Problem") + ", ");
            problemData.add(getArguments().getString("periodProblem") + ", ");
            problemData.add(getArguments().getString("placeProblem") + ", ");
            problemData.add(getArguments().getString("commentProblem") + ", ");
            problemData.add(getArguments().getString("filePathProblem") + ". ");

            // This i is local and separate from the swipe field; 11 matches the number of strings
            // added above.
            for (int i = 0; i < 11; i++) {
                entryView = new TextView(getActivity());
                entryView.setText(problemData.get(i));
                entryView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_light.ttf"));
                ll.addView(entryView);
            }
        }catch (NullPointerException e) {
            Log.d("ScheduleForToday",e.toString());
        }

        return view;
    }

    private void getData(){

    }
}
