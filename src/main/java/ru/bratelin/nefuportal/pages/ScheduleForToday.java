/*
 * Shows a fixed six-slot timetable for the current week, or, in a second mode, a numbered list of
 * texts received through the fragment arguments. onCreateView reads the current date and time and
 * works out this week's Monday. It fills seven day labels, marks each slot red once its end time
 * has passed today and blue otherwise, then draws the rows through setSchedule. A swipe button
 * moves the selected day between 1 and 7 and recolours all slots by comparing it with today's
 * weekday number. When lichnoe is true, onCreateView instead appends the DATA_RECEIVE argument to
 * the problem list and lists every entry; setWhite sets that flag and calls onCreateView again.
 */
package ru.bratelin.nefuportal.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.swipebutton.SwipeButton;
import ru.bratelin.nefuportal.swipebutton.SwipeButtonCustomItems;

public class ScheduleForToday extends Fragment  {
    /**
     * Texts received under DATA_RECEIVE. One entry is appended each time the personal view is
     * built, and nothing here clears it, so the list keeps growing for the life of the fragment
     * instance.
     */
    public ArrayList<String> problem = new ArrayList<String>();
    private TextView tv1,tv2,tv3,showReceivedData, tvname1, tvname2, tvteacher;
    /**
     * Selected day of the week, 1 for Monday through 7 for Sunday. It starts at today's number,
     * and the swipe callback keeps it within 1..7.
     */
    private int i;
    private String problemData;
    /**
     * Weekday number written by weekday() as a side effect. Every later call overwrites it, so
     * after the date loop in onCreateView it holds 7.
     */
    public int daynum;
    /**
     * Day used in the colouring comparison. onCreateView sets it to today's weekday number as
     * text, so that comparison always takes its equal branch.
     */
    private String dayinspinner;
    /**
     * Weekday number of the current date, copied from daynum before the date loop changes daynum.
     */
    private int today;
    /**
     * Room for each slot. classnum, schedule and date are parallel arrays: index j in each
     * describes the same slot, and setSchedule reads all three with that index, so they must keep
     * the same length.
     */
    private String[] classnum = new String[] {
        "114, КГФ",
        "114, КГФ",
        "114, КГФ",
        "114, КГФ",
        "114, КГФ",
        "Стадион \"Юность\"",

    };
    /**
     * Subject and teacher for each slot, separated by a comma. setSchedule splits each entry into
     * two text fields.
     */
    private String[] schedule = new String[]{
        "Экономика, Смирнова А.А.",
        "Экономика, Смирнова А.А.",
        "Экономика, Смирнова А.А.",
        "Экономика, Смирнова А.А.",
        "Экономика, Смирнова А.А.",
        "Тренировка",
    };

    /**
     * Start and end time of each slot as HH:mm-HH:mm. onCreateView parses the part after the dash
     * to decide whether the slot is over, and the array's length also sizes color and colorToday.
     */
    private String[] date = new String[]{
            "08:00-09:35",
            "09:45-11:20",
            "11:30-13:05",
            "13:30-15:05",
            "15:15-16:50",
            "20:00-21:00",
    };
    /**
     * Container and saved state from the first onCreateView, kept so setWhite can call
     * onCreateView again with the same arguments.
     */
    private ViewGroup vg;
    private Bundle svd;
    private int numofdaysinthemonth;
    private int mondayday;
    private int todayday;
    private Date now;
    /**
     * Indicator colour for each slot, "red" or "blue", read by setSchedule and rewritten before
     * every redraw.
     */
    private String[] color=new String[date.length];
    private String dir = "";
    public String s = "";
    private View iv,rootView;
    private String argsStr = null;
    /**
     * Slot colours computed for the current day, restored when a swipe returns to today.
     */
    private String[]  colorToday = new String[date.length];
    public LinearLayout ll;
    /**
     * Argument key under which the received text arrives.
     */
    public static final String DATA_RECEIVE = "data_receive";
    private String action = "";
    private int numOfProblems = 5;
    private Menu menusch = null;
    /**
     * Chooses the branch of onCreateView: false draws the timetable, true draws the received-text
     * list. Only setWhite sets it to true.
     */
    private boolean lichnoe = false;

    private MenuInflater inf = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only keeps the menu and inflater; nothing is inflated here.
        this.menusch = menu;
        this.inf = inflater;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled menu ID creates a new fragment. The first two also set the activity title,
        // while the third leaves it unchanged. An unmatched ID leaves fragment null, so no
        // transaction runs.
        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.menu_item_1:
                fragment = new ScheduleForToday();
                getActivity().setTitle("Расписание занятий");
                break;
            case R.id.menu_item_2:
                fragment = new Problem();
                getActivity().setTitle("Расписание занятий");
                break;
            case R.id.menu_item_3:
                fragment = new Lichnoe();
                break;
        }



        if (fragment != null) {
            // Swaps the new fragment into profile_content and puts the transaction on the back
            // stack, so Back returns to this screen.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.profile_content, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }


        // The superclass result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the personal view into the existing ll, so onCreateView must have run first. ll is
     * used outside the try block below, so a null ll there is not caught.
     */
    private void setWhite() {
        showReceivedData = new TextView(getActivity());
        Bundle args = getArguments();

        ll.removeAllViews();
        getActivity().setTitle("Личное");
        if (args!= null) {
            argsStr = args.getString(DATA_RECEIVE);
            if (argsStr == null) {
                Log.d("SFTargs", argsStr + " = null");
            } else {
                // The button only sets the same text that is set a few lines below. Its listener
                // runs later, reading whatever argsStr holds at that moment.
                bt = new Button(getActivity());
                bt.setText("Показать");
                bt.setBackgroundColor(getResources().getColor(R.color.colorRedNumba1));
                bt.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s = "Последние полученные данные: " + argsStr;
                        Log.d("SFTs", s);
                        showReceivedData.setText(s.toString());
                    }
                });
                ll.addView(bt);
                Log.d("SFTargs", argsStr);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins and padding are in pixels.
                params1.setMargins(20, 50, 0, 5);
                showReceivedData.setLayoutParams(params1);

                s = "Последние полученные данные: " + argsStr;
                Log.d("SFTs", s);
                showReceivedData.setText(s.toString());
                Log.d("SFTshowRD", showReceivedData.getText().toString());
                showReceivedData.setTextColor(getResources().getColor(R.color.colorTextBlack));
                int leftP = 10;
                int topP = 10;
                int rightP = 10;
                int bottP = 10;
                showReceivedData.setPadding(leftP, topP, rightP, bottP);
                ll.addView(showReceivedData);
                Log.d("showReceivedData", " vs " + argsStr);
            }
        }
                    // Any NullPointerException inside this block is logged and the rest of the
                    // block is skipped, including the flag and the second onCreateView call. When
                    // args is null, argsStr keeps its earlier value, which starts as null.
                    try {
                        problemData = argsStr;
                        Log.d("problemData", problemData);
                        Log.d("ScheduleForToday", problemData);
                        problem.add(problemData);
                        Log.d("ScheduleForToday", "problemData=" + problem);
                        numOfProblems = problem.size();
                        Log.d("ScheduleForToday", "size=" + numOfProblems);
                        // Every stored entry is drawn, numbered from 1, below the button and the
                        // received-data line.
                        for (int x = 0; x < numOfProblems; x++) {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(20, 15, 0, 5);

                            TextView textProblem = new TextView(getActivity());
                            textProblem.setLayoutParams(params);
                            Log.d("ScheduleForToday", "ok");
                            Log.d("ScheduleFTproblem", problem.get(x));
                            textProblem.setText("Задача №" + Integer.toString(x + 1) + ": " + problem.get(x));
                            Log.d("SFT", textProblem.getText().toString());
                            textProblem.setTextColor(getResources().getColor(R.color.colorTextBlack));
                            Log.d("ScheduleForToday", "veryok");
                            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf");
                            textProblem.setTypeface(font);
                            Log.d("ScheduleForToday", "veryveryok");
                            ll.addView(textProblem);
                            Log.d("ScheduleForToday", "absolutelyok" + x);
                        }
                        Log.d("ScheduleForToday", "whyyyyyyyyyyy");
                        // With lichnoe set, onCreateView takes its else branch: it inflates a
                        // fresh layout, appends the argument to problem there as well, and
                        // rebuilds the list.
                        lichnoe = true;
                        ScheduleForToday.this.onCreateView(li, vg, svd);
                    } catch(NullPointerException e){
                        Log.d("ScheduleForToday", e.toString() + " <-setWhite error HERE4");
                    }
    }

    private LayoutInflater li = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Timetable path: read the clock, build the week labels and slot colours, then draw.
        if (!lichnoe) {
            vg = container;
            svd = savedInstanceState;
            now = new Date();
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale("ru"));
            String da = df.format(now);
            Log.d("SFT_month", da);
            Log.d("SFT_now", now.toString());
            // Splitting the short date on dots is read as day, month and year, in that order.
            String[] sp = da.split("\\.");
            todayday = Integer.valueOf(sp[0]);
            int month = Integer.valueOf(sp[1]);
            int year = Integer.valueOf(sp[2]);

            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so token 0 is the English
            // weekday abbreviation and token 3 is the time, which is split on colons into hour and
            // minute.
            String[] sp2 = now.toString().split(" ");
            String[] sp3 = sp2[3].toString().split(":");
            String hour = sp3[0];
            String min = sp3[1];

            Log.d("SFT_myCalendar", todayday + "," + month + "," + year + "," + hour + "," + min);
            Log.d("SFT_modayday", String.valueOf(mondayday));
            // weekday() sets daynum from the abbreviation, for example "Thu" gives 4. i and today
            // copy it before the loop below calls weekday again.
            String dayofweek = weekday(sp2[0]);
            i = daynum;
            // Day of the month of this week's Monday. For example, on Thursday the 14th, daynum is
            // 4, so 14 - 4 + 1 = 11. On Thursday the 2nd, Monday lies in the previous month, and
            // the days of that month are counted in.
            mondayday = todayday - i;
            mondayday = mondayday + 1;
            if (mondayday < 1) {
                if (--month < 1) { month = 12; year--; }
                mondayday += new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            today = daynum;
            Log.d("SFT_today", String.valueOf(todayday) + ",i=" + i);
            Log.d("SFT_dayofweek", (weekday(dayofweek) + ", " + mondayday));
            // k is the day number for j = 1, so the label for day j uses k + j - 1.
            int k = mondayday;
            // Builds dates[0..6], Monday to Sunday, as "name, d.m.y". The month length is
            // recomputed on each pass because month can move forward during the loop.
            for (int j = 1; j < 8; j++) {
                if (j == 1) {
                    dayofweek = "Mon";
                }
                if (j == 2) {
                    dayofweek = "Tue";
                }
                if (j == 3) {
                    dayofweek = "Wed";
                }
                if (j == 4) {
                    dayofweek = "Thu";
                }
                if (j == 5) {
                    dayofweek = "Fri";
                }
                if (j == 6) {
                    dayofweek = "Sat";
                }
                if (j == 7) {
                    dayofweek = "Sun";
                }
                Log.d("ScheduleFTi", Integer.toString(j));
                //Число дней в месяце
                if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                    numofdaysinthemonth = 31;
                }
                if (month == 4 || month == 6 || month == 9 || month == 11) {
                    numofdaysinthemonth = 30;
                }
                if (month == 2 && year % 4 == 0) {
                    numofdaysinthemonth = 29;
                } else if (month == 2) {
                    numofdaysinthemonth = 28;
                }
                // Example: Monday is the 29th of a 30-day month. At j = 3 the day would be 31, so
                // month advances and k = -1, which makes j = 3 the 1st and j = 4 the 2nd.
                if ((k + j - 1) > numofdaysinthemonth) {
                    month++;
                    // Day j is then the 1st.
                    k = 2 - j;
                }
                // Rolling past December starts January of the next year.
                if (month > 12) {
                    year++;
                    month = 1;
                }

                dates[j - 1] = weekday(dayofweek) + ", " + Integer.toString((k + j - 1)) + "." + Integer.toString(month) + "." + Integer.toString(year);
            }
            Log.d("SchedulaFT_dates", dates[6]);
            dayinspinner = Integer.toString(today);
            Log.d("SFT_dayinspinner", dayinspinner);
            // Compares the current time with each slot's end time. At 11:25, "09:45-11:20" has end
            // hour 11, equal to the current hour, and 25 ≥ 20, so it is red. "11:30-13:05" has 11
            // < 13, so it is blue. A slot is red from the exact end minute onward.
            for (int i = 0; i < date.length; i++) {
                String[] startEnd = date[i].split("-");
                String[] endTime = startEnd[1].split(":");
                String hofrtime = endTime[0];
                String minoftime = endTime[1];
                if (Integer.valueOf(dayinspinner) < today) {
                    color[i] = "red";
                } else if (Integer.valueOf(dayinspinner) > today) {
                    color[i] = "blue";
                } else if (Integer.valueOf(dayinspinner) == today) {
                    Log.d("SFT_valueofdate", date[i] + ";" + dayinspinner + " and " + today);
                    Log.d("SFT_valueofdate2", hour + " or " + hofrtime);
                    if (Integer.valueOf(hour) > Integer.valueOf(hofrtime)) {
                        color[i] = "red";
                    } else if (Integer.valueOf(hour) < Integer.valueOf(hofrtime)) {
                        color[i] = "blue";
                    } else {
                        if (Integer.valueOf(min) >= Integer.valueOf(minoftime)) {
                            color[i] = "red";
                        } else {
                            color[i] = "blue";
                        }
                    }
                    // Saved so a swipe back to today can restore these colours.
                    colorToday[i] = color[i];
                }
            }
            Log.d("ScheduleForToday", "date" + color);


            getActivity().setTitle("Расписание занятий");

            // ll is the container that setSchedule clears and refills on every redraw.
            rootView = inflater.inflate(R.layout.schedule_for_today, container, false);


            ll = (LinearLayout) rootView.findViewById(R.id.schedule_layout);

            // Kept for setWhite, which passes it back into onCreateView.
            li = inflater;

            SwipeButton swipeButton = (SwipeButton) rootView.findViewById(R.id.my_swipe_button);
            setSchedule(inflater, rootView, ll);
            // Swipe callback; swipeDirection belongs to SwipeButtonCustomItems. Each confirmed
            // swipe moves i by one day, shows that day's label as the confirm text, and redraws
            // every slot in one colour chosen by comparing i with today.
            SwipeButtonCustomItems swipeButtonCustomItems = new SwipeButtonCustomItems() {
                @Override
                public void onSwipeConfirm() {
                    Log.d("NEW_STUFF", "New swipe confirm callback");
                    if (swipeDirection.equals("lefttoright")) {
                        Log.d("ScheduleForToday", "direction" + swipeDirection + " i=" + i);

                        // lefttoright moves back one day and stops at 1, so dates[i - 1] stays
                        // within the array.
                        if (i > 1) {
                            i--;
                        }
                        actionConfirmText = dates[i - 1];
                        setActionConfirmText(actionConfirmText);
                        ScheduleForToday.this.action = actionConfirmText;
                        // dayinspinner takes the day number of dates[i], which is the part of the
                        // date before the first dot.
                        String[] dofweek = dates[i].split(", ");
                        ScheduleForToday.this.dayinspinner = dofweek[1].split("\\.")[0];

                        dir = ">>>>";
                        // Only one of these three branches runs. Days before today are drawn all
                        // red, today uses the saved colours, and later days are all blue. For
                        // example, with today Wednesday (3), moving to Tuesday (2) paints every
                        // slot red.
                        if (i < today) {
                            for (int j = 0; j < date.length; j++) {
                                color[j] = "red";
                            }
                            setSchedule(inflater, rootView, ll);
                        }
                        if (i == today) {
                            for (int j = 0; j < date.length; j++) {
                                color[j] = colorToday[j];
                            }
                            setSchedule(inflater, rootView, ll);
                        }
                        if (i > today) {
                            for (int j = 0; j < date.length; j++) {
                                color[j] = "blue";
                            }
                            setSchedule(inflater, rootView, ll);
                        }


                    } else if (swipeDirection.equals("righttoleft")) {
                        Log.d("ScheduleForToday", "direction" + swipeDirection + " i =" + i);
                        // righttoleft moves forward one day. The increment stops at 7, so that
                        // dates[i - 1], read below, is at most the last of the seven entries.
                        if (7 > i) {
                            i++;
                        }
                        actionConfirmText = dates[i - 1];
                        setActionConfirmText(actionConfirmText);

                        ScheduleForToday.this.action = actionConfirmText;

                        dir = "<<<<";

                        // Here dayinspinner takes the weekday-name part of the shown label.
                        String[] dofweek = dates[i - 1].split(", ");
                        ScheduleForToday.this.dayinspinner = dofweek[0].split("\\.")[0];


                        if (i < today) {
                            for (int j = 0; j < date.length; j++) {
                                color[j] = "red";
                            }
                            setSchedule(inflater, rootView, ll);
                        }
                        if (i == today) {
                            for (int j = 0; j < date.length; j++) {
                                color[j] = colorToday[j];
                            }
                            setSchedule(inflater, rootView, ll);
                        }
                        if (i > today) {
                            for (int j = 0; j < date.length; j++) {
                                color[j] = "blue";
                            }
                            setSchedule(inflater, rootView, ll);
                        }

                    }
                }
            };
            // The initial press and confirm texts come from dir and action. They are empty on the
            // first build and afterwards hold the values from the last swipe.
            swipeButtonCustomItems
                    .setButtonPressText(dir)
                    .setGradientColor1(getResources().getColor(R.color.colorRedNumba2))
                    .setGradientColor2(0xFFBB5555)
                    .setGradientColor2Width(60)
                    .setGradientColor3(getResources().getColor(R.color.colorRedNumba1))
                    .setPostConfirmationColor(getResources().getColor(R.color.colorRedNumba1))
                    .setActionConfirmDistanceFraction(0.7)
                    .setActionConfirmText(action);
            // The callback is attached only when the layout contains the swipe button.
            if (swipeButton != null)
                swipeButton.setSwipeButtonCustomItems(swipeButtonCustomItems);
        } else {
            // Personal-list path, reached after setWhite sets lichnoe. It inflates a fresh layout
            // and, unlike setWhite, adds no button.
            Log.d("SFT", "isok");
            rootView = inflater.inflate(R.layout.schedule_for_today, container, false);
            ll = (LinearLayout) rootView.findViewById(R.id.schedule_layout);

            TextView showReceivedData = new TextView(getActivity());
            Bundle args = getArguments();

            ll.removeAllViews();
            getActivity().setTitle("Личное");
            // argsStr starts empty here, so with no arguments an empty entry is added to problem.
            // A missing key leaves argsStr null.
            String argsStr = "";
            if (args!= null) {
                argsStr = args.getString(DATA_RECEIVE);
                if (argsStr == null) {
                    Log.d("SFTargs", argsStr + " = null");
                } else {
                    Log.d("SFTargs", argsStr);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(20, 50, 0, 5);
                    showReceivedData.setLayoutParams(params1);

                    s = "Последние полученные данные: " + argsStr;
                    Log.d("SFTs", s);
                    showReceivedData.setText(s.toString());
                    Log.d("SFTshowRD", showReceivedData.getText().toString());
                    showReceivedData.setTextColor(getResources().getColor(R.color.colorTextBlack));
                    int leftP = 10;
                    int topP = 10;
                    int rightP = 10;
                    int bottP = 10;
                    showReceivedData.setPadding(leftP, topP, rightP, bottP);
                    ll.addView(showReceivedData);
                    Log.d("showReceivedData", " vs " + argsStr);
                }
            }

            problemData = argsStr;
            Log.d("problemData", problemData);
            Log.d("ScheduleForToday", problemData);
            problem.add(problemData);
            Log.d("ScheduleForToday", "problemData=" + problem);
            numOfProblems = problem.size();
            Log.d("ScheduleForToday", "size=" + numOfProblems);
            // Each entry is shown as "Задача №n: text", with n counting from 1.
            for (int x = 0; x < numOfProblems; x++) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 15, 0, 5);

                TextView textProblem = new TextView(getActivity());
                textProblem.setLayoutParams(params);
                Log.d("ScheduleForToday", "ok");
                Log.d("ScheduleFTproblem", problem.get(x));
                textProblem.setText("Задача №" + Integer.toString(x + 1) + ": " + problem.get(x).toString());
                Log.d("SFT", textProblem.getText().toString());
                textProblem.setTextColor(getResources().getColor(R.color.colorTextBlack));
                Log.d("ScheduleForToday", "veryok");
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf");
                textProblem.setTypeface(font);
                Log.d("ScheduleForToday", "veryveryok");
                ll.addView(textProblem);
                Log.d("ScheduleForToday", "absolutelyok" + x);
            }
            Log.d("ScheduleForToday", "whyyyyyyyyyyy");
        }
        // Returns the root view that the chosen branch inflated.
        return rootView;
    }

    private Button bt;
    /**
     * Seven day labels, Monday first, filled by onCreateView and read by the swipe callback at
     * index i - 1 or i.
     */
    private String[] dates = new String[] {
            "","","","","","","",
    };

    /**
     * Clears ll and adds one inflated row per slot. v must be the inflated schedule layout,
     * because the header TextViews are looked up in it. The headers' fonts and setHasOptionsMenu
     * are applied again on every call.
     */
    private void setSchedule(LayoutInflater i, View v, LinearLayout ll) {
        getActivity().setTitle("Расписание занятий");
        ll.removeAllViews();
        tvname1 = (TextView) v.findViewById(R.id.tvname1);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_bold.ttf");
        tvname1.setTypeface(font);
        tvname2 = (TextView) v.findViewById(R.id.tvname2);
        tvname2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_bold.ttf"));
        setHasOptionsMenu(true);
        for(int j=0; j<date.length; j++) {
            // Rows are inflated without a parent and attached by ll.addView at the end of each
            // pass.
            View newv = i.inflate(R.layout.table_row_schedule,null,false);

            iv = newv.findViewById(R.id.schedule_img);
            tv1 = (TextView) newv.findViewById(R.id.schedule_text1);
            tv1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv2 = (TextView) newv.findViewById(R.id.schedule_text2);
            tv2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv3 =(TextView) newv.findViewById(R.id.schdeule_text3);
            tvteacher = (TextView) newv.findViewById(R.id.schedule_teacher);
            tvteacher.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));
            tv3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_light.ttf"));

            // Only "red" and "blue" set the indicator's background. Any other value leaves it as
            // inflated.
            if(color[j].equals("red")){
                iv.setBackgroundColor(getResources().getColor(R.color.colorRedNumba1));
            }
            if(color[j].equals("blue")){
                iv.setBackgroundColor(getResources().getColor(R.color.colorAdditionalBlue));
            }
            LinearLayout ll1 = (LinearLayout) v
                    .findViewById(R.id.schedule_textview_layout);
            Log.d("Schedule", "inside setting " + color[j]);
            Log.d("Schedule", "inside setting " + date[j]);
            tv1.setText(date[j]);
            try {
                // StringUtils.split treats each character of ", " as a separator and drops empty
                // tokens, and str[1] is the second token. "Тренировка" yields a single token, so
                // str[1] throws, and the catch shows the whole entry in tv2, leaving tvteacher as
                // inflated.
                String[] str = StringUtils.split(schedule[j],", ");
                String str1 = str[0];
                String str2 = str[1];
                tv2.setText(str1);
                tvteacher.setText(str2);

            }
            catch(Exception e) {
                Log.d("SFFST","error");
                tv2.setText(schedule[j]);
            }

            tv3.setText(classnum[j]);
            tv3.setGravity(Gravity.END);
            // Until layout runs, getHeight returns 0 for these fresh views, which gives a minimum
            // height of 10.
            int tv1h = tv1.getHeight();
            int tv2h = tv2.getHeight();
            iv.setMinimumHeight(tv1h+tv2h + 10);
            iv.setMinimumWidth(7);

            ll.addView(newv);
        }
    }

    /**
     * Maps an English three-letter day abbreviation to its Russian name and, as a side effect,
     * sets daynum from 1 for Mon to 7 for Sun. Any other input, such as a Russian name, is logged,
     * returns "Ошибка" and leaves daynum unchanged.
     */
    public String weekday(String na){
        String ru = "";
        switch(na) {
            case "Mon":
                ru = "Понедельник";
                daynum = 1;
                break;
            case "Tue":
                ru = "Вторник";
                daynum = 2;
                break;
            case "Wed":
                ru = "Среда";
                daynum = 3;
                break;
            case "Thu":
                ru = "Четверг";
                daynum = 4;
                break;
            case "Fri":
                ru = "Пятница";
                daynum = 5;
                break;
            case "Sat":
                ru = "Суббота";
                daynum = 6;
                break;
            case "Sun":
                ru = "Воскресенье";
                daynum = 7;
                break;
            default:
                Log.d("weekday=", na);
                ru = "Ошибка";
                break;
        }
        Log.d("ScheduleFT_wDay",ru);
        return ru;
    }

}
