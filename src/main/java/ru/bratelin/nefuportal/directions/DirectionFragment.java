/*
 * Shows the current student's portfolio directions as a sticky-header list and opens an
 * achievement picker for a tapped one. Each onResume starts a GetData task that fetches the
 * student's records from the Portfolio API and matches every record by direction name against the
 * cached Datasets.mGetDictPortfolioDirections. The task fills DirectionContent.ITEM_MAP with
 * achievements keyed by direction id and builds one section of matched directions. onPostExecute
 * swaps that section into DirectionContent.SECTIONS, the same list the adapter reads, then
 * attaches and refreshes the adapter. State is shared through statics: self, DirectionContent,
 * Datasets and ProfileActivity.
 */
package ru.bratelin.nefuportal.directions;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.achievselect.AchievSelectFragment;
import ru.bratelin.nefuportal.base.BackButtonSupportFragment;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.directions.item.DirectionContent;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.Dict;
import ru.bratelin.nefuportal.model.GetDictPortfolioDirections;
import ru.bratelin.nefuportal.model.Header;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;
import ru.bratelin.nefuportal.scholarship.ScholarshipFragment;

/**
 * A fragment representing a list of Items.
 */
public class DirectionFragment extends Fragment implements BackButtonSupportFragment {
    private static final String TAG = "TEST_DirectionFragment";
    /**
     * The last instance whose onCreate ran; the click handler hands it to AchievSelectFragment as
     * that fragment's parent.
     */
    public static Fragment self;
    public final static Map<Integer, MenuItem> menuItemMap = new HashMap<Integer, MenuItem>();
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A value of 1 or less selects the sticky-header layout; a larger value selects a grid with
     * that many columns.
     */
    private int mColumnCount = 1;
    /**
     * The student id from ProfileActivity is appended to this for each request.
     */
    private String url = Datasets.URL+"/api/Portfolio/";
    private String studId = "";
    private DirectionRecyclerViewAdapter recyclerViewAdapter;
    private ProgressDialog pDialog;
    private GetData dataTask;
    private RecyclerView recyclerView;
    public Fragment parentFragment = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DirectionFragment() {
    }

    /**
     * Puts the column count in the arguments bundle, so it survives re-creation by the fragment
     * manager.
     */
    public static DirectionFragment newInstance(int columnCount) {
        DirectionFragment fragment = new DirectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter gets DirectionContent.SECTIONS itself, so it shows whatever GetData
            // later puts into that list. It is attached to the RecyclerView only in onPostExecute.
            recyclerViewAdapter = new DirectionRecyclerViewAdapter(DirectionContent.SECTIONS, new OnListFragmentInteractionListener() {
                @Override
                public void onListFragmentInteraction(Parcelable item) {
                    Log.d(TAG, ((GetDictPortfolioDirections)item).name);
                    AchievSelectFragment fragment = new AchievSelectFragment();
                    fragment.parentFragment = self;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Direction", item);
                    fragment.setArguments(bundle);
                    // The picker is added on top of this fragment in profile_content rather than
                    // replacing it, and the back stack entry lets back remove it.
                    FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                    ft.add(R.id.profile_content, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu, so no earlier items stay visible while this screen is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen fetches the list again.
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load still running is dropped with its dialog; onResume starts it again.
        if (dataTask != null) dataTask.cancel(false);
        if (pDialog != null) pDialog.dismiss();
    }

    private void query(){
        prepareUI();
        // Creates a fresh task each time, because an AsyncTask instance can be executed only once.
        dataTask = new GetData();
        dataTask.execute(new String[]{url+ProfileActivity.studId});
    }

    public void prepareUI() {
        ProfileActivity.activity.setTitle(getResources().getString(R.string.title_pgas));
    }

    /**
     * @see BackButtonSupportFragment
     */
    @Override
    public boolean onBackPressed() {
        ((ScholarshipFragment)parentFragment).prepareUI();
        // Always reports the press as handled, after the cast above has restored the parent's
        // title; parentFragment must already hold a ScholarshipFragment.
        return true;
    }

    /**
     * Scans the cached directions linearly by exact name and returns the first match, or null when
     * none matches, in which case the caller skips the record.
     */
    private GetDictPortfolioDirections findDirection(String name) {
        for (int i = 0; i < Datasets.mGetDictPortfolioDirections.size(); i++) {
            GetDictPortfolioDirections item = (GetDictPortfolioDirections) Datasets.mGetDictPortfolioDirections.get(i);
            if (item.name.equals(name)) return item;
        }
        return null;
    }


    /**
     * Async task class to get json by making HTTP call
     */
    private class GetData extends AsyncTask<String, Void, Void> {
        // The section built off the main thread; onPostExecute puts it into the adapter's list.
        private Section rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // The user cannot dismiss the dialog; only onPostExecute or onPause closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Creating service handler class instance
            HttpHandler httpHandler = new HttpHandler("GET");

            // Making a request to url and getting response
            String jsonStr = httpHandler.makeServiceCall(params[0]).value;
            Log.d(TAG, params[0]);

            // When the call yields no body, rows stays null and onPostExecute leaves the list
            // unchanged.
            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    // The achievements are cleared before refilling so repeated loads do not stack
                    // up. A parse error after this point leaves them empty or partly filled, and
                    // the list as it was.
                    DirectionContent.ITEM_MAP.clear();

                    int length = jsonArray.length();
                    Log.d(TAG, "length="+length);
                    // All matched directions go into one section under the title_direction header.
                    Section section = new Section();
                    section.setHeader(new Header(0, ProfileActivity.activity.getResources().getString(R.string.title_direction), "", ""));
                    for (int i = 0; i < length; i++) {
                        // A record missing direction, id or level makes getString or getInt throw
                        // JSONException, which aborts the whole loop.
                        JSONObject c = jsonArray.getJSONObject(i);

                        Achievement item = new Achievement();
                        item.direction = c.getString("direction");
                        // id is the server's id of the record, the one a PGAS request sends.
                        item.id = c.getInt("id");
                        item.nameLevel = c.getString("level");

                        GetDictPortfolioDirections dict = findDirection(item.direction);
                        if (dict != null) {
                            // A direction is added to the section only if contains does not
                            // already find it, but every record matching it is still filed under
                            // its id.
                            if (!section.getItems().contains(dict)) section.addItem(dict);
                            DirectionContent.addItem2map(dict.id, item);
                        }
                    }

                    if (section.count() == 0) {
                        // A placeholder Dict keeps the list from being blank; the adapter shows
                        // Dict entries as plain, unclickable text.
                        section.addItem(new Dict(0, ProfileActivity.activity.getResources().getString(R.string.text_no_data_direction)));
                    }
                    rows = section;

                } catch (final JSONException e) {
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. It is not called for a task cancelled in onPause, because
            // AsyncTask then calls onCancelled instead.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (rows != null) {
                DirectionContent.SECTIONS.clear();
                DirectionContent.addItem(rows);
            }
            // The adapter is set and refreshed even when rows is null, so the previous contents
            // are shown again.
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyAllSectionsDataSetChanged();
        }

    }
}
