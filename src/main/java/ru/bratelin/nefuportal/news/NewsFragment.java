/*
 * Shows a paged list of news or ads loaded from the server, with menu items to switch between the
 * two types or open an add screen, and a row tap that opens the detail fragment. onResume calls
 * query with the static contentTypeNews, which sets the title and starts GetNewsPage on a
 * first-page URL in "BEGIN" mode. Scrolling to the end starts another GetNewsPage on the "next"
 * header link in "PAGE" mode. Each task parses the JSON array off the main thread, and on code 200
 * it replaces or extends the shared NewsContent.ITEMS that the adapter shows. The menu check icons
 * follow contentTypeNews through the static menuItemMap.
 */
package ru.bratelin.nefuportal.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnRecyclerViewItemClickListener;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.GetDictAnnouncementTypes;
import ru.bratelin.nefuportal.model.News;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.news.item.NewsContent;
import ru.bratelin.nefuportal.pages.HttpHandler;

/**
 * A fragment representing a list of Items.
 */
public class NewsFragment extends Fragment {

    private static final String TAG = "TEST_" + NewsFragment.class.getSimpleName();

    /**
     * NEWS becomes path segment 1 and ADS segment 2, both in query here and in
     * ItemNewsFragment.save.
     */
    public enum ContentType {
        NEWS,
        ADS
    }

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;

    /**
     * Keyed by menu item id. Being static, it is shared by every instance, and initMenuItemMap
     * rebuilds it from the latest menu.
     */
    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<>();

    /**
     * Static, so the last chosen type outlives this fragment and is also read by
     * ItemNewsFragment.save; before any choice, ads are shown.
     */
    public static ContentType contentTypeNews = ContentType.ADS;

    private String url = Datasets.URL + "/api/News";

    /**
     * Holds only the paging task. The first-page tasks started by query are local, so they do not
     * block paging.
     */
    private GetNewsPage newsLoadTask;

    private MyNewsRecyclerViewAdapter newsRecyclerViewAdapter;

    /**
     * Created by the first task that runs and then reused by every later task of this fragment.
     */
    private ProgressDialog pDialog = null;
    private RecyclerView recyclerView;
    private Menu menu = null;
    private String response;
    public ArrayList<Parcelable> mGetDictAnnouncementTypes = new ArrayList<> ();
    /**
     * Filled in onCreate from the announcement-type dictionary. While it is empty, query sets the
     * title but loads nothing.
     */
    ArrayList<String>  announcementNames = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsFragment() {
    }

    @SuppressWarnings("unused")
    public static NewsFragment newInstance(int columnCount, int typeList) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        // Only columnCount goes into the arguments, and onCreate reads it back.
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
        Log.d(TAG, "NewsFragment ");

        // Any exception here, including a ClassCastException from getName, is only logged.
        // announcementNames then keeps whatever was added before the failure, possibly nothing.
        Datasets dataset = new Datasets(getContext());
        try {
            mGetDictAnnouncementTypes = (ArrayList<Parcelable>) dataset.queryList(Datasets.URL   + "/api/Dict/GetDictAnnouncementTypes",
                    "ru.bratelin.nefuportal.model.GetDictAnnouncementTypes");
            Log.d(TAG, "mGetDictAnnouncementTypes size = " + mGetDictAnnouncementTypes.size());
            for(int i =0; i<mGetDictAnnouncementTypes.size();i++){
                String val = getName( mGetDictAnnouncementTypes.get(i));
                Log.d(TAG, "val = " + val);
                announcementNames.add(val);
            }
        } catch (Exception e) {
            Log.d(TAG, "exception = " + e);
        }

    }

    /**
     * Refreshes the icons only when arguments exist. Before onCreateOptionsMenu has filled
     * menuItemMap, the loop in prepareIconMenu finds nothing to change.
     */
    private void readBundle(Bundle bundle) {
        Log.d(TAG, "readBundle ");
        if (bundle != null) {
            prepareIconMenu();
        }
    }
    public static String getName(Parcelable obj){
        // Throws ClassCastException unless obj is a GetDictAnnouncementTypes.
        GetDictAnnouncementTypes ann = (GetDictAnnouncementTypes)obj;
        return ann.name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);

        readBundle(getArguments());

        Log.d(TAG, "View onCreateView ");

        // Set the adapter
        if (view instanceof RecyclerView) {
            Log.d(TAG, "view instanceof RecyclerView ");

            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            // For example, 1 or 0 gives a plain vertical list, and 2 gives a grid of two columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // The adapter wraps the shared NewsContent.ITEMS list itself. Background tasks parse
            // their rows, and onPostExecute puts them into that list and notifies the adapter.
            newsRecyclerViewAdapter = new MyNewsRecyclerViewAdapter(NewsContent.ITEMS, mListener);
            newsRecyclerViewAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClicked(int position, int id) {
                    Log.d(TAG, "onRecyclerViewItemClicked ");
                    // position indexes NewsContent.ITEMS directly. The detail fragment is added on
                    // top of this list with a back-stack entry, so Back removes it and the list
                    // stays as it was.
                    ItemNewsFragment fragment = new ItemNewsFragment();

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("News", NewsContent.ITEMS.get(position));

                    fragment.setArguments(bundle);

                    FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                    ft.add(R.id.profile_content, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }

                @Override
                public void onRecyclerViewLongItemClicked(int position, int id) {

                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // canScrollVertically(1) is false once the list cannot move further down, i.e.
                    // the last row is reached. The next page URL comes from the "next" header
                    // link, and "PAGE" appends rather than clears. While a page is loading no
                    // other one is started, so a page is never appended twice.
                    if (!recyclerView.canScrollVertically(1))
                    {
                        //Load next data from server (Pagination)
                        if(Datasets.mapHeaderLinks.containsKey("next")
                                && (newsLoadTask == null || newsLoadTask.getStatus() == AsyncTask.Status.FINISHED))
                        {
                            String url = Datasets.mapHeaderLinks.get("next");
                            newsLoadTask = new GetNewsPage();
                            newsLoadTask.execute(url, "PAGE");
                        }
                    }
                }
            });


            recyclerView.setAdapter(newsRecyclerViewAdapter);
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
        // Every resume reloads page one of the last chosen type, and BEGIN mode replaces the
        // current rows.
        query(contentTypeNews);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is kept and the map is filled before prepareIconMenu, because the icon loop
        // walks only the map's entries.
        this.menu = menu;
        initMenuItemMap(this.menu);
        prepareIconMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Choosing news or ads reloads the list and moves the check icon; the filter item consumes
        // the click without doing anything else.
        switch (item.getItemId()) {
            case R.id.menu_add_news: {
                ItemNewsFragment fragment = new ItemNewsFragment();

                Bundle bundle = new Bundle();
                // No News is passed, so the item screen has no source to fill its views from.
                bundle.putParcelable("News", null);

                fragment.setArguments(bundle);

                FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                // replace, so that Back recreates this list and onResume reloads it with the saved item.
                ft.replace(R.id.profile_content, fragment);
                ft.addToBackStack(null);
                ft.commit();
                return true;
            }
            case R.id.menu_select_news: {
                query(ContentType.NEWS);
                prepareIconMenu();
                return true;
            }
            case R.id.menu_select_ads: {
                query(ContentType.ADS);
                prepareIconMenu();
                return true;
            }


            case R.id.menu_filter_news: {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void query(ContentType contentTypeNews) {

        // The parameter shadows the static field, so the assignment goes through this; the switch
        // below reads the same static value.
        this.contentTypeNews = contentTypeNews;

        prepareUI();

        // With no announcement types loaded, the title is still set, but no request is sent.
        if(announcementNames.size()==0)
            return;

        // ADS asks for the /2 path, and any other type falls to default with /1. Both start in
        // BEGIN mode, so the list is replaced, not extended.
        switch (NewsFragment.contentTypeNews) {
            case ADS: {
                GetNewsPage task = new GetNewsPage();
                task.execute(url + "/2/10/1", "BEGIN");
                break;
            }
            default: {
                GetNewsPage task = new GetNewsPage();
                task.execute(url + "/1/10/1", "BEGIN");
                break;
            }
        }
    }

    private void prepareUI() {
        switch (contentTypeNews) {
            case ADS: {
                ProfileActivity.activity.setTitle(R.string.title_ads);
                break;
            }
            default: {
                ProfileActivity.activity.setTitle(R.string.title_news);
                break;
            }
        }
    }

    private void prepareIconMenu() {

        // For example, with ADS the id is menu_select_ads. Every item first gets a transparent
        // icon, and then only the matching one gets ic_item_selected, so exactly one item is
        // marked.
        int menuId = contentTypeNews == ContentType.NEWS ? R.id.menu_select_news: R.id.menu_select_ads;

        for (Map.Entry<Integer, MenuItem> pair : menuItemMap.entrySet()) {

            pair.getValue().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // The Integer key is unboxed here, so ids are compared by value, not by object.
            if (pair.getKey() == menuId) {
                pair.getValue().setIcon(R.drawable.ic_item_selected);
            }
        }
    }

    private void initMenuItemMap(Menu menu) {
        // Cleared first, so the map holds items from the newest menu only, never a mix of old and
        // new.
        menuItemMap.clear();

        menuItemMap.put(R.id.menu_select_ads, menu.findItem(R.id.menu_select_ads));
        menuItemMap.put(R.id.menu_select_news, menu.findItem(R.id.menu_select_news));
    }

    /**
     * Takes two strings: the URL in arg0[0] and the mode "BEGIN" or "PAGE" in arg0[1].
     */
    private class GetNewsPage extends AsyncTask<String, Void, ReturnData> {
        /** The parsed rows; onPostExecute (main thread) puts them into NewsContent.ITEMS. */
        private final ArrayList<News> rows = new ArrayList<>();
        /**
         * Set only in BEGIN mode; it tells onPostExecute to empty the list before adding the new
         * rows.
         */
        private boolean clear = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
                pDialog.setCancelable(false);
            }
            // Checked so that overlapping tasks, such as a first-page load and a page load, do not
            // show the shared dialog twice.
            if (! pDialog.isShowing())
                pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... arg0) {

            ReturnData result = new ReturnData();
            result.code = -1;

            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response

            result = sh.makeServiceCall(arg0[0]);
            Log.d(TAG, arg0[0]);

            String jsonStr = result.value;


            // A null body skips parsing, and the code from HttpHandler alone decides what
            // onPostExecute does.
            if (jsonStr != null) {
                try {
                    Log.d(TAG, arg0[1]);

                    Log.d(TAG, "jsonStr = " + jsonStr);
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    // == compares references. It matches because query passes the literal "BEGIN",
                    // and identical string literals are one interned object; "PAGE" leaves clear
                    // false.
                    if(arg0[1] == "BEGIN"){
                        clear = true;
                    }

                    // looping through all news items
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws JSONException when a field is missing; the code then
                        // becomes 3 and the list is left as it is.
                        JSONObject c = jsonArray.getJSONObject(i);

                        String title = c.getString("title");
                        String dateBegin = c.getString("dateBegin");
                        String details = c.getString("details");
                        Log.d(TAG, "title = " + title);

                        News data = new News(dateBegin,title,details);

                        data.title = c.getString("title");
                        data.details = c.getString("details");
                        data.dateBegin = c.getString("dateBegin");

                        Log.d(TAG, "data = " + data);

                        // Rows are only collected here; NewsContent.ITEMS is changed later on the
                        // main thread, where the adapter reads it.
                        rows.add(data);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                    // Code 3 sends onPostExecute to the internal-error toast. Any rows parsed
                    // before the bad entry are dropped, because only code 200 applies them.
                    result.code = 3;
                    result.obj = e;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A negative code shows server-not-available, 200 applies the rows, and anything else,
            // for example 3 from a parse error or 500, shows the internal-error message.
            if (result.code < 0) // Net error, considered internet problem
            {
                Toast.makeText(ProfileActivity.activity.getBaseContext(),
                        ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available),
                        Toast.LENGTH_SHORT).show();
            } else if (result.code == 200) {
                // BEGIN empties the list first, so a reload replaces it. PAGE appends, so 10 shown
                // rows plus a 10-row page give 20.
                if (clear)
                    NewsContent.clear();
                for (News data : rows)
                    NewsContent.addItem(data);
                // One notify after all rows are added redraws the whole list once.
                NewsFragment.this.newsRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(ProfileActivity.activity.getBaseContext(),
                        ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


}
