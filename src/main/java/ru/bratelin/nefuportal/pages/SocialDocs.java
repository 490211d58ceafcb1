/*
 * Shows two groups of applications, social scholarship and material aid, as expandable header rows
 * in a list. The rows come from a JSON response fetched over HTTP. onCreateView adds both headers
 * to contactList, starts GetSocial and installs a click listener. GetSocial stores the two JSON
 * arrays in fields, then on the main thread writes their sizes into the headers and binds the
 * list. Clicking a header inserts or removes its child rows in the shared contactList and rebinds
 * a new SimpleAdapter. The menu item swaps in a NewZ screen.
 */
package ru.bratelin.nefuportal.pages;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;

public class SocialDocs extends Fragment {
    private String uContent = null;
    /**
     * These two titles serve three purposes: header row text, the JSON keys read in
     * doInBackground, and the markers the click listener and onPostExecute use to recognise header
     * rows by reference.
     */
    String firstItemTitle = "ЗАЯВЛЕНИЯ НА СОЦИАЛЬНУЮ СТИПЕНДИЮ";
    String secondItemTitle = "ЗАЯВЛЕНИЯ НА МАТЕРИАЛЬНУЮ ПОМОЩЬ";
    private ProgressDialog pDialog;
    private ListView listView;
    /**
     * Each row is a map with "title" and "daten", which are displayed, plus "num" for its group
     * ("1" or "2"). Header rows also carry "key": "0" when collapsed, "1" when expanded. Child
     * rows have no "key", which is how collapsing finds them.
     */
    ArrayList<HashMap<String, String>> contactList;
    /**
     * contactsi receives the array stored under secondItemTitle (material aid), and contactss the
     * one under firstItemTitle. Both are replaced from the background thread in doInBackground.
     */
    JSONArray contactsi = null;
    JSONArray contactss = null;
    ArrayList<String> itemCounts;
    int firstCount;
    int secondCount;
    /**
     * Shared scratch counter reused as a loop index by onCreateView, the click listener and
     * onPostExecute.
     */
    int counter;
    // URL to get the social documents JSON
    private static String url = "http://portal.example/api/social.php/1230001";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scholarship, container, false);
        setHasOptionsMenu(true);
        getActivity().setTitle("Социальные документы");

        contactss = new JSONArray();
        contactsi = new JSONArray();
        itemCounts = new ArrayList<String>();

        listView = (ListView) view.findViewById(R.id.list);
        contactList = new ArrayList<>();

        // execute returns without waiting for the download, so the lines below run before
        // GetSocial has finished.
        new GetSocial().execute(url);

        // The counts here are taken from whatever arrays the fields hold at this moment, normally
        // the empty ones created just above, so both headers start at "Количество: 0".
        // onPostExecute later overwrites these labels.
        counter = 0;
        while (counter < contactsi.length()) {
            counter++;
        }
        firstCount = counter;
        // Each insert goes to index 0, so after both adds itemCounts holds the second count first,
        // then the first count.
        itemCounts.add(0, String.valueOf(firstCount));
        counter = 0;
        while (counter < contactss.length()) {
            counter++;
        }
        secondCount = counter;
        itemCounts.add(0, String.valueOf(secondCount));
        // Header rows use the title field objects themselves plus the literal "0", so the
        // reference comparisons in the listener match them.
        HashMap<String, String> fContact = new HashMap<>();
        String fstrTitle = firstItemTitle;
        fContact.put("daten", "Количество: " + String.valueOf(firstCount));
        fContact.put("title", fstrTitle);
        fContact.put("key", "0");
        fContact.put("num", "1");
        contactList.add(fContact);
        String strDate = "Количество: " + String.valueOf(secondCount);
        HashMap<String, String> sContact = new HashMap<>();
        sContact.put("daten", strDate);
        sContact.put("title", secondItemTitle);
        sContact.put("key", "0");
        sContact.put("num", "2");
        contactList.add(sContact);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postition, long id) {
                // Every row is read back through the adapter, which was built over contactList, so
                // positions refer to the list's current contents.
                String strTitle = (String) ((Map) adapterView.getItemAtPosition(postition)).get("title");
                String strKey = (String) ((Map) adapterView.getItemAtPosition(postition)).get("key");
                String strNum = (String) ((Map) adapterView.getItemAtPosition(postition)).get("num");
                // The == test compares references. Only header rows, which hold the title field
                // objects, pass it; child titles parsed from JSON are separate strings, so clicks
                // on them fall to the final return.
                if (strTitle == firstItemTitle || strTitle == secondItemTitle) {
                    // "0" means collapsed, so this branch expands. The key is flipped first, so
                    // the next click on the same header collapses it.
                    if (strKey == "0") {
                        ((Map) adapterView.getItemAtPosition(postition)).put("key", "1");
                        try {
                            // The material aid group takes its rows from contactsi and appends
                            // them to the end of the list, after the second header and after any
                            // scholarship rows already shown.
                            if (strTitle == secondItemTitle) {
                                counter = 0;
                                for (int i = 0; i < contactsi.length(); i++) {
                                    JSONObject c = contactsi.getJSONObject(i);

                                    String category = c.getString("Категория");
                                    String applied = c.getString("Дата заявления");
                                    String apDate = c.getString("Период назначения");

                                    // tmp hash map for single contact
                                    HashMap<String, String> contact = new HashMap<>();

                                    // adding each child node to HashMap key => value
                                    contact.put("title", category);
                                    contact.put("daten", applied);
                                    contact.put("content", apDate);
                                    contact.put("num", "2");
                                    contactList.add(contact);
                                    counter++;
                                }
                                // The number of rows just added is written into the clicked
                                // header's label, e.g. three entries give "Количество: 3".
                                firstCount = counter;
                                ((Map) adapterView.getItemAtPosition(postition)).put("daten", "Количество: " + String.valueOf(firstCount));
                                itemCounts.add(0, String.valueOf(firstCount));

                            } else {
                                // Scholarship rows are inserted directly after the clicked header.
                                // xi starts one past its position and moves forward, so the rows
                                // keep their JSON order and stay above the second header.
                                int xi = postition;
                                ++xi;
                                counter = 0;
                                for (int i = 0; i < contactss.length(); i++) {
                                    JSONObject c = contactss.getJSONObject(i);

                                    String category = c.getString("Категория");
                                    String applied = c.getString("Дата заявления");
                                    String pStart = c.getString("Период начала");
                                    String pEnd = c.getString("Период конец");

                                    // tmp hash map for single contact
                                    HashMap<String, String> contact = new HashMap<>();

                                    // adding each child node to HashMap key => value
                                    contact.put("title", category);
                                    contact.put("daten", applied);
                                    contact.put("content", pStart + " - " + pEnd);
                                    contact.put("num", "1");

                                    contactList.add(xi, contact);
                                    counter++;
                                    ++xi;
                                }
                                secondCount = counter;
                                ((Map) adapterView.getItemAtPosition(postition)).put("daten", "Количество: " + String.valueOf(secondCount));
                                // Inserting at index 1 pushes the existing entries back, so
                                // itemCounts grows by one on each expansion.
                                itemCounts.add(1, String.valueOf(firstCount));
                            }
                        } catch (final JSONException e) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        ((Map) adapterView.getItemAtPosition(postition)).put("key", "0");
                        if (strTitle == firstItemTitle || strTitle == secondItemTitle) {
                            // Collapse the group: remove its child rows until none are left
                            int xc = 0;
                            // A single forward pass cannot remove every child, because removing
                            // index i2 shifts the next row into i2 while the loop advances.
                            // Example: [H1, H2, a, b]: the pass removes a at 2, b moves to 2, and
                            // the loop ends at size 3. The repeat removes b. Passes stop once no
                            // child with this num is left, or after 1001 passes.
                            do {
                                if (xc > 1000) {
                                    break;
                                }
                                boolean reCount = false;
                                for (int i2 = 0; i2 < contactList.size(); i2++) {
                                    String tNum = (String) ((Map) adapterView.getItemAtPosition(i2)).get("num");
                                    String tKey = (String) ((Map) adapterView.getItemAtPosition(i2)).get("key");
                                    // Matches child rows of the clicked group only. Both num
                                    // values come from the same "1"/"2" literals, so reference
                                    // equality holds, and headers are excluded because their key
                                    // is not null.
                                    if (tNum == strNum && tKey == null) {
                                        reCount = true;
                                        break;
                                    }
                                }
                                if (reCount == true) {
                                    for (int i2 = 0; i2 < contactList.size(); i2++) {
                                        String tNum = (String) ((Map) adapterView.getItemAtPosition(i2)).get("num");
                                        String tKey = (String) ((Map) adapterView.getItemAtPosition(i2)).get("key");
                                        if (tNum == strNum && tKey == null) {
                                            contactList.remove(i2);
                                        }
                                    }
                                } else {
                                    break;
                                }
                                ++xc;
                            } while (xc <= 1000);
                        }
                    }
                    // A fresh adapter over the changed contactList is bound after every header
                    // click, expand or collapse, so the list redraws with the new rows.
                    SimpleAdapter adapter = new SimpleAdapter(
                            SocialDocs.this.getActivity(), contactList,
                            R.layout.list_item, new String[]{"title", "daten"}, new int[]{R.id.textTitle,
                            R.id.textDate});
                    listView.setAdapter(adapter);
                } else return;
            }
        });

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the single action item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_socialdoc_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_sdoc:
                NewZ newZ = new NewZ();
                Bundle arg = new Bundle();
                // NewZ receives a bundle whose "Sdoc" entry is null.
                arg.putParcelable("Sdoc", null);
                newZ.setArguments(arg);
                // The swap goes through the activity's static manager into profile_content.
                // addToBackStack lets Back return to this list.
                FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                ft.replace(R.id.profile_content, newZ);
                ft.addToBackStack(null);
                ft.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class GetSocial extends AsyncTask<String, ArrayList<String>, ArrayList<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user; onPostExecute closes it once the request
            // ends.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            ArrayList<String> result = new ArrayList<>();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(strings[0]).value;

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array nodes
                    contactsi = jsonObj.getJSONArray(secondItemTitle);
                    contactss = jsonObj.getJSONArray(firstItemTitle);

                    // Order matters: index 0 is the material aid size and index 1 the scholarship
                    // size, which onPostExecute maps back to the headers.
                    result.add(0, String.valueOf(contactsi.length()));
                    result.add(1, String.valueOf(contactss.length()));
                } catch (final JSONException e) {
                    // doInBackground runs off the main thread, so toasts are posted to the UI
                    // thread, through the list, which runs them only while it is shown.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            // On a missing response or a parse error the list is empty, and onPostExecute then
            // keeps the labels from onCreateView.
            return result;
        }


        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            // The screen was left while loading: its dialog and list went with it.
            if (!isAdded()) return;
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            counter = 0;
            // The counts are only available when the response was parsed
            if (result.size() > 1) {
                // Walks every row, but only the two headers pass the reference comparisons below.
                // Child titles are separate string objects, so those rows are left unchanged.
                while (counter < contactList.size()) {
                    if (contactList.get(counter).get("title") == secondItemTitle) {
                        contactList.get(counter).put("daten", "Количество: " + result.get(0));
                    } else if (contactList.get(counter).get("title") == firstItemTitle) {
                        contactList.get(counter).put("daten", "Количество: " + result.get(1));
                    }
                    ++counter;
                }
            }

            /**
             * Updating parsed JSON data into ListView
             * */
            SimpleAdapter adapter = new SimpleAdapter(
                    SocialDocs.this.getActivity(), contactList,
                    R.layout.list_item, new String[]{"title", "daten"}, new int[]{R.id.textTitle,
                    R.id.textDate});

            // Binding happens here even when nothing was parsed, so the two headers still appear
            // with their initial counts.
            listView.setAdapter(adapter);
        }

    }
}
