/*
 * Shows one day of calendar entries for the user's group, loaded from the server, with the day and
 * the entry type chosen by the user. Lifecycle callbacks, header arrows, swipes, the date picker
 * and the options menu all end in query, which starts a GetData task. That task shows a progress
 * dialog, builds a Section off the main thread and then, on the main thread, replaces
 * SectionContent.SECTIONS and tells the adapter to redraw. The static selectedDay and the pDialog
 * field are the shared state: the first holds the day shown, and a non-null pDialog marks a
 * request in flight.
 */
package ru.bratelin.nefuportal.scheduler;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnCallbackDatePicker;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.OnSwipeTouchListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.Footer;
import ru.bratelin.nefuportal.model.HeaderDay;
import ru.bratelin.nefuportal.model.ItemEvent;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;
import ru.bratelin.nefuportal.scheduler.item.SectionContent;
import ru.bratelin.nefuportal.scholarship.ScholarshipFragment;

/**
 * A fragment representing a list of Items.
 */
public class SchedulerFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments in onCreate; 1 or less gives the sticky-header layout, more gives a
     * grid with that many columns.
     */
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    /**
     * Non-null only while a GetData request runs; query drops new requests until onPostExecute or
     * onCancelled sets it back to null.
     */
    private ProgressDialog pDialog;
    /**
     * GetData appends the group id, the two dates and the type to this base.
     */
    private String url = Datasets.URL + "/api/Calendar";

    private View.OnClickListener mClickLeft;
    private View.OnClickListener mClickRight;
    private View.OnClickListener mClickDay;
    private OnCallbackDatePicker mOnCallbackDate;
    private OnSwipeTouchListener mSwipeListener;

    private static final String TAG = "TEST_SchedulerFragment";

    private Menu menu = null;
    /**
     * Static, so it is shared by every instance; initMenuItemMap refills it each time the menu is
     * built.
     */
    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<Integer, MenuItem>();

    /**
     * Static, so a fragment created again after Back opens on the day last chosen; arrows and
     * swipes change this one Date object in place.
     */
    private static Date selectedDay;
    private ContentType contentType = ContentType.TIMETABLE;
    /**
     * 60*60*24*1000 = 86,400,000 ms, the step used to move one day.
     */
    static long dayInMillis = 60*60*24*1000;

    private OnListFragmentInteractionListener mListener;
    private SchedulerRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Used for the title only when the selected day is in a year other than the current one.
     */
    static SimpleDateFormat dateFormatYear = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
    /**
     * Format of the two dates in the request path.
     */
    static SimpleDateFormat dateFormatUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SchedulerFragment() {
    }

    @SuppressWarnings("unused")
    public static ScholarshipFragment newInstance(int columnCount) {
        ScholarshipFragment fragment = new ScholarshipFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Set only when still null, so later instances keep the day chosen before.
        if (selectedDay==null)
            selectedDay = Calendar.getInstance().getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_list, container, false);

        // Set up the list and the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // These listeners go to the adapter, which puts the arrows, the day label and the
            // swipe handler on the header view; each changes selectedDay and reloads with the
            // current type.
            mClickLeft = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incDay(-dayInMillis);
                    query(contentType);
                }
            };
            mClickRight = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incDay(dayInMillis);
                    query(contentType);
                }
            };
            mOnCallbackDate = new OnCallbackDatePicker() {
                @Override
                public void onCallback(Date date) {
                    // The picker's Date replaces the shared object; later arrow presses then
                    // change that new object in place.
                    selectedDay = date;
                    query(contentType);
                }
            };
            mClickDay = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current day is passed so the picker opens on it and reports the choice
                    // through mOnCallbackDate.
                    DayPickerFragment.newInstance(selectedDay, mOnCallbackDate)
                            .show(ProfileActivity.manager, "DatePickerFragment");

                }
            };
            // Swiping right goes back one day and swiping left goes forward one day; vertical
            // swipes do nothing.
            mSwipeListener = new OnSwipeTouchListener(SchedulerFragment.this.getActivity()) {
                @Override
                public void onSwipeRight() {
                    Log.d(TAG, String.format("onSwipeRight"));
                    incDay(-dayInMillis);
                    query(contentType);
                }
                @Override
                public void onSwipeLeft() {
                    Log.d(TAG, String.format("onSwipeLeft"));
                    incDay(dayInMillis);
                    query(contentType);
                }
                @Override
                public void onSwipeBottom() {
                }
                @Override
                public void onSwipeTop() {
                }
            };
            // The adapter keeps a reference to SectionContent.SECTIONS, the same list GetData
            // later clears and refills.
            recyclerViewAdapter = new SchedulerRecyclerViewAdapter(SectionContent.SECTIONS,  mListener, mClickLeft, mClickRight, mClickDay, mSwipeListener);
            recyclerViewAdapter.setOnItemClickListener(new OnSectionItemClickListener() {
                @Override
                public void OnSectionItemClicked(int sectionIndex, int index, int subindex) {
                    Log.d(TAG, "OnSectionItemClicked");
                    // Every item in a section is an ItemEvent built in doInBackground, so the cast
                    // holds for data loaded here.
                    openEvent((ItemEvent) SectionContent.SECTIONS.get(sectionIndex).getItem(index));
                }

                @Override
                public void OnSectionLongItemClicked(int sectionIndex, int index, int subindex) {

                }
            });
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreateOptionsMenu(Menu main_menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_scheduler, main_menu);
        super.onCreateOptionsMenu(main_menu, inflater);
        menu = main_menu;

        // The map must be refilled before prepareIconMenu, which loops over it.
        initMenuItemMap(menu);
        prepareIconMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_select_all:
                // query changes contentType only when no request is running; prepareIconMenu then
                // marks whatever type is current, so a dropped selection keeps the old mark.
                query(ContentType.ALL);
                prepareIconMenu();
                break;
            case R.id.menu_select_lesson:
                query(ContentType.TIMETABLE);
                prepareIconMenu();
                break;
            case R.id.menu_select_exam:
                query(ContentType.EXAM);
                prepareIconMenu();
                break;
            case R.id.menu_select_event:
                query(ContentType.EVENT);
                prepareIconMenu();
                break;
            case R.id.menu_select_personal:
                query(ContentType.PRIVATE);
                prepareIconMenu();
                break;
            case R.id.menu_filter_event:
                // Consumed with no action.
                break;
            case R.id.menu_add_event:
                // A null ItemEvent opens the fragment in NEW mode.
                openEvent(null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the list becomes visible, including the return from ItemEventFragment
        // through Back.
        query(contentType);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mClickLeft = null;
        mClickRight = null;
    }

    /**
     * The fragment replaces this list in profile_content and is popped with Back; the list is then
     * created again and onResume reloads the day.
     */
    private void openEvent(ItemEvent itemEvent) {
        ItemEventFragment fragment = new ItemEventFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ItemEvent", itemEvent);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
        transaction.replace(R.id.profile_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public enum ContentType {ALL, TIMETABLE, EXAM, EVENT, PRIVATE};

    /**
     * While a request runs the call is ignored, including its type change.
     */
    private void query(ContentType type) {
        if (pDialog == null) {
            contentType = type;
            prepareUI();
            // The base URL and the type string arrive in doInBackground as urls[0] and urls[1].
            new GetData().execute(url, getParamContentType());
        }
    }

    private void incDay(long inc) {
        // Changes the shared Date; for example -dayInMillis moves it back 24 hours.
        selectedDay.setTime(selectedDay.getTime() + inc);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the fields below carry the result between them.
     */
    private class GetData extends AsyncTask<String, Void, ReturnData> {
        /** The parsed section; onPostExecute (main thread) puts it into SectionContent.SECTIONS. */
        private Section loaded = null;
        /**
         * Set once the response parses as a JSON array; onPostExecute then empties SECTIONS even
         * if loaded stays null.
         */
        private boolean clear = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SchedulerFragment.this.getActivity());
            pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            // Not cancelable, so the user cannot dismiss it while pDialog still blocks new
            // queries.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... urls) {
            ReturnData result = new ReturnData();
            result.code = -1;
            HttpHandler sh = new HttpHandler();
            // The selected day in the time zone the title is formatted in, then the day after it
            Calendar day = Calendar.getInstance(dateFormatUrl.getTimeZone());
            day.setTime(selectedDay);
            String dateBegin = dateFormatUrl.format(day.getTime());
            day.add(Calendar.DATE, 1);
            String dateEnd = dateFormatUrl.format(day.getTime());

            // This builds base/groupId/yyyy-MM-dd/yyyy-MM-dd/contentType, where the end date is always
            // one day after the begin date, so each request covers a single day.
            String dataUrl = String.format("%s/%d/%s/%s/%s", urls[0], ProfileActivity.getGroupId(), dateBegin, dateEnd, urls[1]);
            // The returned code and body replace the result above; a null value means no body came
            // back.
            result = sh.makeServiceCall(dataUrl);
            Log.d(TAG, dataUrl);

            if (result.value != null) {
                try {
                    Log.d(TAG, result.value);
                    JSONArray sections = new JSONArray(result.value);
                    clear = true;
                    Date currentDay = Calendar.getInstance().getTime();
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(selectedDay);
                    int selectedYear = calendar.get(Calendar.YEAR);
                    String strSelectedDay = dateFormat.format(selectedDay);
                    // A day in another year gets "dd MMMM yyyy", which can never equal today's "dd
                    // MMMM", so only a day in the current year can get the current-day title.
                    if (currentYear!=selectedYear)
                        strSelectedDay = dateFormatYear.format(selectedDay);
                    String strCurrentDate = dateFormat.format(currentDay);
                    Log.d(TAG, String.format("%s == %s", strSelectedDay, strCurrentDate));
                    if (strSelectedDay.equals(strCurrentDate))
                        strSelectedDay = SchedulerFragment.this.getResources().getString(R.string.titleCurrentDay);
                    Section section = new Section();
                    section.setHeader(new HeaderDay(0, strSelectedDay));
                    for (int i = 0; i < sections.length(); i++) {
                        JSONObject object = sections.getJSONObject(i);
                        ItemEvent item = new ItemEvent();
                        // The server's id, which delete sends; without one, the 1-based position.
                        item.id = object.optInt("id", i+1);
                        item.building = object.getString("building");
                        item.category = object.getString("category");
                        // A date that doesn't parse throws ParseException, caught below, and the
                        // whole section is dropped.
                        item.date = Datasets.dateFormatDB.parse(object.getString("date"));
                        item.description = object.getString("description");
                        item.fio = object.getString("fio");
                        item.fullDescription = object.getString("fullDescription");
                        // getString and getInt throw JSONException when the key is missing, which
                        // also drops the section.
                        item.personId = object.getInt("personId");
                        item.room = object.getString("room");
                        // Keeps the first five characters, so "08:00:00" becomes "08:00".
                        item.timeBegin = object.getString("timeBegin").substring(0, 5);
                        item.timeEnd = object.getString("timeEnd").substring(0, 5);
                        item.typeWorkName = object.getString("typeWorkName");
                        Log.d(TAG, String.format("date: %s begin: %s end: %s", item.date, item.timeBegin, item.timeEnd));

                        section.addItem(item);
                    }
                    // An empty array still gives a section with the day header, plus a footer that
                    // the adapter shows as the no-data row.
                    if (sections.length()==0) {
                        section.setFooter(new Footer(1, "", "нет данных"));
                    }
                    // Reached only after every item parsed; after an exception loaded stays null
                    // while clear may be true, so the list ends up empty.
                    loaded = section;
                } catch (final JSONException e) {
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                } catch (ParseException e) {
                    Log.d(TAG, "Date parsing error: " + e.getMessage());
                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            // pDialog is reset to null only here or in onCancelled.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Clearing the guard lets the next query start.
            pDialog = null;
            // A negative code means no response; a toast is shown and the list is left as it was.
            if (result.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
            } else {
                switch (result.code) {
                    case 200:
                        Log.d(TAG, String.format("Scheduler onPostExecute=%s", recyclerViewAdapter.toString()));
                        // Set again on every success, so the first successful load attaches the
                        // adapter to the view.
                        recyclerView.setAdapter(recyclerViewAdapter);
                        // SECTIONS is rebuilt here, on the main thread, and the adapter reads that
                        // same list, so it must be told everything changed.
                        if (clear)
                            SectionContent.clear();
                        if (loaded != null)
                            SectionContent.addItem(loaded);
                        recyclerViewAdapter.notifyAllSectionsDataSetChanged();
                        break;
                    default:
                        // Any code other than 200 shows the internal-error toast and leaves the
                        // list unchanged.
                        Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Same cleanup as onPostExecute, so a cancelled task does not leave the query guard
            // set.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            pDialog = null;
        }
    }

    private void prepareUI() {
        ProfileActivity.activity.setTitle(getResources().getString(R.string.title_scheduler));
    }

    /**
     * Gives every type item a transparent icon and then puts the check icon on the one matching
     * contentType; the add item is skipped so its own icon stays.
     */
    private void prepareIconMenu() {

        int currentMenuId = getSelectedMenuId();
        for (final Map.Entry<Integer, MenuItem> entry : menuItemMap.entrySet()) {
            if(entry.getKey() == R.id.menu_add_event)
                continue;
            entry.getValue().setIcon(new ColorDrawable(getResources().getColor(
                    android.R.color.transparent)));
            if (entry.getKey() == currentMenuId) {
                entry.getValue().setIcon(R.drawable.ic_item_selected);
            }
        }
    }
    private int getSelectedMenuId() {
        // TIMETABLE's item is also the fallback.
        int result = R.id.menu_select_lesson;
        switch (contentType) {
            case ALL:
                result = R.id.menu_select_all;
                break;
            case EXAM:
                result = R.id.menu_select_exam;
                break;
            case TIMETABLE:
                result = R.id.menu_select_lesson;
                break;
            case EVENT:
                result = R.id.menu_select_event;
                break;
            case PRIVATE:
                result = R.id.menu_select_personal;
        }
        return result;
    }

    private String getParamContentType(){
        String result = "timetable";
        switch (contentType) {
            case ALL:
                // ALL sends the literal text "null" as the type segment of the path.
                result = "null";
                break;
            case EXAM:
                result = "exam";
                break;
            case TIMETABLE:
                result = "timetable";
                break;
            case EVENT:
                result = "event";
                break;
            case PRIVATE:
                result = "private";
        }
        return result;
    }

    private void initMenuItemMap(Menu main_menu) {
        // Cleared first so items from an earlier menu do not stay in the static map.
        menuItemMap.clear();
        menuItemMap.put(R.id.menu_select_all,
                main_menu.findItem(R.id.menu_select_all));
        menuItemMap.put(R.id.menu_select_lesson,
                main_menu.findItem(R.id.menu_select_lesson));
        menuItemMap.put(R.id.menu_select_exam,
                main_menu.findItem(R.id.menu_select_exam));
        menuItemMap.put(R.id.menu_select_event,
                main_menu.findItem(R.id.menu_select_event));
        menuItemMap.put(R.id.menu_select_personal,
                main_menu.findItem(R.id.menu_select_personal));
        menuItemMap.put(R.id.menu_add_event,
                main_menu.findItem(R.id.menu_add_event));
    }

}
