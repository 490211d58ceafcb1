/*
 * Shows the student's portfolio records as a list grouped by their direction field, and reloads
 * the list from the portal API each time the fragment resumes. query reads the student id from the
 * profile preferences and starts GetData. GetData downloads a JSON array in the background and
 * builds one section per distinct direction, each with a count header and a summed score. On the
 * main thread it copies those sections into the shared AchievementContent.SECTIONS list that the
 * adapter reads. The links map and maxId are filled during a load; later, the document-link
 * handler reads links and open passes maxId to ItemAchievementFragment.
 */
package ru.bratelin.nefuportal.achievement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.achievement.item.AchievementContent;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnPostCallbackStream;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.base.Validate;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.Footer;
import ru.bratelin.nefuportal.model.GetDictPortfolioWorkSubTypes;
import ru.bratelin.nefuportal.model.Header;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.model.storage.Files;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class AchievementFragment extends Fragment {
    private static final String TAG = "TEST_АchievFragment";
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * One column or fewer selects the sticky-header layout in onCreateView, and more selects a
     * plain grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private AchievementRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Set in onCreate to the most recently created instance and never cleared in this class.
     */
    public static AchievementFragment self;
    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<>();
    /**
     * Kept as a field so that onPause can dismiss the dialog of a load that is still running; each
     * GetData replaces it in onPreExecute.
     */
    private ProgressDialog pDialog;
    /**
     * query appends the stored student id, so a request goes to the portfolio path followed
     * directly by studId.
     */
    private String url = Datasets.URL + "/api/Portfolio/";
    /**
     * Passed to ItemAchievementFragment by open and saved as portfolioId in the portfolio
     * preferences after a load.
     */
    private int maxId = 0;
    /**
     * The task started by the latest query; onPause cancels it.
     */
    private GetData dataTask;
    /**
     * Maps a record's server id to its document link. Each parse refills it, and the link click
     * handler looks it up with the id stored in the view's tag.
     */
    private HashMap<Integer, String> links = new HashMap<Integer, String>();

    public AchievementFragment() {
    }

    @SuppressWarnings("unused")
    public static AchievementFragment newInstance(int columnCount) {
        AchievementFragment fragment = new AchievementFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's menu callbacks are not called, and the add item never
        // appears.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup below runs only when the layout's root is the RecyclerView itself; otherwise the
        // view is returned without an adapter or listeners.
        View view = inflater.inflate(R.layout.fragment_achievement_list, container, false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();

            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // Handles taps on a record's document link; the adapter attaches this listener and
            // stores the record id in the view's tag.
            View.OnClickListener onClick = new View.OnClickListener() {
                public void onClick(View v) {
                    // The adapter tags items without a scan with 0. Server ids start at 1, so 0
                    // never collides with one.
                    if ((int) v.getTag() == 0) return;

                    final int ID = (int) v.getTag();
                    // The download starts only when the user confirms with OK. Cancel, or a tap
                    // outside the cancelable dialog, just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle("Внимание!");
                    builder.setMessage(getResources().getString(R.string.confirmLoadScan));
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    Files files = new Files();
                                    // Files saves into the shared public Downloads directory, not
                                    // into app storage.
                                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                    files.get(links.get(ID), filePath, new OnPostCallbackStream() {
                                        @Override
                                        public void onCallback(ReturnData data) {
                                            // Code 0 means the file was saved, and data.value is
                                            // formatted into the saved message. Any other code
                                            // shows the not-saved message through the same
                                            // Validate.ShowError call.
                                            if (data.code == 0) {
                                                Validate.ShowError(ProfileActivity.activity.getCurrentFocus(), String.format(ProfileActivity.activity.getResources().getString(R.string.msgFileSaved), data.value));
                                            }
                                            else
                                                Validate.ShowError(ProfileActivity.activity.getCurrentFocus(), ProfileActivity.activity.getResources().getString(R.string.msgFileNotSaved));
                                        }
                                    });
                                }
                            });
                    builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){
                        }
                    });

                    builder.setCancelable(true);
                    builder.show();
                }
            };

            // The adapter keeps AchievementContent.SECTIONS itself. GetData refills that list on the
            // main thread and then notifies.
            recyclerViewAdapter = new AchievementRecyclerViewAdapter(AchievementContent.SECTIONS, mListener, onClick);
            // Receives the section and row that the adapter captured at bind time. The cast to
            // Achievement holds because GetData adds only Achievement items to sections.
            recyclerViewAdapter.setOnItemClickListener(new OnSectionItemClickListener() {
                @Override
                public void OnSectionItemClicked(int section, int sectionRow, int position) {
                    Log.d(TAG, "OnSectionItemClicked");
                    open((Achievement) AchievementContent.SECTIONS.get(section).getItem(sectionRow));
                }

                @Override
                public void OnSectionLongItemClicked(int section, int sectionRow, int position) {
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
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onActivityCreated");
        // The list is fetched again on every resume, including a return from another activity.
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load still running is dropped with its dialog; onResume starts it again.
        if (dataTask != null) dataTask.cancel(false);
        // After cancel(false), doInBackground may still finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute. The dialog would stay up, so it has to be
        // dismissed here.
        if (pDialog != null) pDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the adapter, which received it at creation, is not kept pointing
        // at it after detach.
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_achievement, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_add_achievement) {
            // A null record opens the detail screen for creating a new one.
            open(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Opens the record's screen over the list; null opens it for a new record. */
    private void open(Achievement achievement) {
        ItemAchievementFragment fragment = new ItemAchievementFragment();
        Bundle bundle = new Bundle();
        // The key's first letter is Cyrillic, as in TAG; the reading side must use the
        // identical key. maxId is the highest server id from the last load, 0 before any
        // load.
        bundle.putParcelable("Аchievement", achievement);
        bundle.putInt("TheMaximumId", maxId);
        fragment.setArguments(bundle);

        // add rather than replace keeps this fragment's view under the new one. Since the
        // transaction does not pause this fragment, going back does not trigger the reload in
        // onResume.
        FragmentTransaction fTrans = ProfileActivity.manager.beginTransaction();
        fTrans.add(R.id.profile_content, fragment);
        fTrans.addToBackStack(null);
        fTrans.commit();
    }

    public void query() {
        // The id is read from the profile preferences each time, so a change there takes effect on
        // the next resume.
        String studId = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE).getString("studId", null);

        //Header is changed
        prepareUI();

        //Get data
        dataTask = new GetData();
        dataTask.execute(url + studId);
    }

    private void prepareUI() {
        ProfileActivity.activity.setTitle(getResources().getString(R.string.title_achievement));
    }

    /**
     * Shows a non-cancelable progress dialog and fetches the list. It builds the sections off the
     * UI thread, and on the UI thread puts them into AchievementContent and binds the adapter only
     * when the code is 200.
     */
    private class GetData extends AsyncTask<String, Void, ReturnData> {
        // The sections built from the last parsed array; null until an array is parsed.
        private ArrayList<Section> sections = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Requires the fragment to be attached, since it uses getActivity() and getContext();
            // onPreExecute runs on the main thread.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            // Non-cancelable, so the user cannot dismiss it while loading; only onPostExecute or
            // onPause dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... urls) {
            ReturnData data = new ReturnData();
            data.code = -1;
            HttpHandler sh = new HttpHandler("GET");

            //Making a request to URL and getting response
            data = sh.makeServiceCall(urls[0]);

            String jsonStr = data.value;
            Log.d(TAG, urls[0]);

            // Without a body nothing is parsed and sections stays null, so the adapter would show
            // SECTIONS unchanged even on code 200.
            if (jsonStr != null) {
                try {
                    Log.d(TAG, "response=" + jsonStr);
                    // If the body is not a JSON array, the exception is thrown before sections is
                    // set, so the previous sections stay.
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    //Start a new list
                    sections = new ArrayList<>();
                    int num = jsonArray.length();
                    int counter;
                    Log.d(TAG, "length=" + num);

                    //Save data into Shared preferences
                    SharedPreferences shared = ProfileActivity.activity.getSharedPreferences("achievement", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    //Clear
                    editor.clear();
                    //Put the quantity
                    editor.putInt("achievementsNum", num);
                    editor.apply();

                    //Counting the components to build header
                    ArrayList<String> arr = new ArrayList();
                    int j = 0;
                    for (int i = 0; i < num; ++i) {
                        if (!arr.contains(jsonArray.getJSONObject(i).getString("direction"))) {
                            arr.add(jsonArray.getJSONObject(i).getString("direction"));
                            ++j;
                        }
                    }

                    ArrayList<Integer> count = new ArrayList(); //Count of items
                    for (int i = 0; i < j; ++i) count.add(0);

                    // count[i] tallies the records whose direction equals arr[i]. For directions
                    // A, B, A, arr is [A, B] and count is [2, 1]. The nested loops cost directions
                    // times records.
                    for (int i = 0; i < j; ++i) {
                        for (int z = 0; z < num; ++z) {
                            if (arr.get(i).equals(jsonArray.getJSONObject(z).getString("direction"))) {
                                count.set(i, count.get(i) + 1);
                            }
                        }
                        Log.d(TAG, "direction" + arr.get(i) + ": i = " + i + ", num =" + count.get(i));
                    }
                    // Reached only when parsing got this far, so an array that fails earlier
                    // leaves the old links in place.
                    links.clear();
                    counter = 0;
                    for (String name : arr) {

                        Log.d(TAG, "name=" + name);
                        Log.d(TAG, "num[" + counter + "]=" + count.get(counter));

                        //Creates a header
                        Header header = new Header(counter++
                                , name
                                , String.format(ProfileActivity.activity.getResources().getString(R.string.text_count), count.get(counter - 1))
                                , "");

                        // creating Section and assigning it the Header above.
                        Section section = new Section();
                        // Declared per section, so each header shows the sum of marks over that
                        // direction's records only.
                        float score = 0;

                        // The whole array is rescanned for each direction, which keeps server
                        // order among the records of a section.
                        for (int i = 0; i < num; ++i) {
                            String role = jsonArray.getJSONObject(i).getString("direction");
                            Log.d(TAG, String.format("direction of current jsonobject = %s, id=%d", role, i));
                            if (name.equals(role))
                            {
                                //Level 2 - details for current header
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Log.d(TAG, "getjsonarraygetjsonobject =" + obj.toString());
                                Achievement model = new Achievement();

                                //Fill model
                                model.direction = obj.getString("direction");
                                StringUtils.split(obj.getString("dateStart"), "T");

                                // id is the server's id of the record. maxId only ever grows.
                                model.id = obj.getInt("id");
                                maxId = (maxId < model.id) ? model.id : maxId;
                                model.nameEvent = obj.getString("event");
                                model.nameLevel = obj.getString("level");
                                model.startDate = obj.getString("dateStart");
                                model.nameResult = obj.getString("result");
                                model.nameAction = obj.getString("action");
                                model.nameDegree = obj.getString("degree");
                                model.nameDoc = obj.getString("docname");
                                model.link = obj.getString("doc");
                                links.put(model.id, model.link);
                                // An empty doc string means no scan; the adapter uses this flag to
                                // choose between the record id and 0 as the link's tag.
                                model.hasScan = model.link.length() > 0;
                                model.portfolioWorkSubTypeId = obj.getInt("portfolioWorkSubTypeId");
                                // The record's score is the mark of its sub-type.
                                for (Parcelable sub : Datasets.mGetDictPortfolioWorkSubTypes)
                                    if (Datasets.getId(sub) == model.portfolioWorkSubTypeId)
                                        score += ((GetDictPortfolioWorkSubTypes) sub).mark;

                                section.addItem(model);
                            }
                        }Log.d(TAG, "MAX_ID=" + maxId);

                        //Set score to header
                        header.right = String.format(ProfileActivity.activity.getResources().getString(R.string.text_total_score), score);

                        // setting (and/or replacing) header
                        section.setHeader(header);

                        //Add section
                        sections.add(section);

                    }

                    //If there is no data
                    if (jsonArray.length() == 0) {
                        // An empty array yields one section with no header and only a footer, so
                        // the adapter shows a single no-data row.
                        Section  section = new Section();
                        Footer footer = new Footer(1, "", "нет данных");
                        section.setFooter(footer);
                        sections.add(section);
                    }
                } catch (final JSONException e) {
                    // The error is only logged and data.code is kept. If it happens after sections
                    // was created, the sections built so far are what onPostExecute shows on code
                    // 200.
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                }

                // Runs whether or not parsing threw; because maxId is never reset, the value
                // stored is the highest id seen in any load of this fragment.
                if (maxId != 0)
                    ProfileActivity.activity.getSharedPreferences("portfolio", Context.MODE_PRIVATE).edit().putInt("portfolioId", maxId).apply();

            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }

            return data;
        }

        @Override
        protected void onPostExecute(ReturnData data) {
            super.onPostExecute(data);

            //Dismiss dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A negative code means no response came back and shows the server-unavailable toast;
            // 200 binds the list; every other code shows the internal-error toast.
            if (data.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
            }
            else if (data.code == 200) {
                // With sections null the shared list is left as it was instead of being emptied.
                if (sections != null) {
                    AchievementContent.clear();
                    AchievementContent.SECTIONS.addAll(sections);
                }
                // The adapter built in onCreateView is set again after each successful load; it
                // reads SECTIONS directly, so the notify call makes it rebind the new contents.
                recyclerView.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyAllSectionsDataSetChanged();
            }
            else
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
        }
    }
}
