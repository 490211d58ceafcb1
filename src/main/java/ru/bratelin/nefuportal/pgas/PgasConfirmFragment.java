/*
 * Shows the student's marks for the last two semesters with their share of fives, and posts a
 * scholarship request made of the chosen portfolio direction and achievements. onCreate reads the
 * selection from the arguments, and onCreateView binds the views and reads the semester from the
 * "profile" preferences. Each onResume then starts GetData, which builds listRating and koef5 off
 * the UI thread and shows them with the last word in bold. The send button, enabled only while the
 * checkbox is ticked, runs PostData; its callback shows a toast and, on HTTP 200, clears the back
 * stack. Both tasks share the single pDialog field, which onPause and onDetach dismiss.
 */
package ru.bratelin.nefuportal.pgas;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BackButtonSupportFragment;
import ru.bratelin.nefuportal.base.OnPostCallback;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.GetDictPortfolioDirections;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class PgasConfirmFragment extends Fragment implements BackButtonSupportFragment {
    private static final String TAG = "TEST_PgasConfirmFrag";
    @BindView(R.id.textRating2sem)
    public TextView textRating;
    @BindView(R.id.buttonApply)
    public Button buttonNext;
    @BindView(R.id.checkRating)
    public CheckBox checkRating;

    /* URLs */
    private String url = Datasets.URL + "/api/ProgressSemestr";
    /**
     * The click handler appends "/<studId>" to this address before posting.
     */
    private String urlPost = Datasets.URL + "/api/PgasRequest";

    /**
     * Shared by GetData and PostData: whichever onPreExecute ran last owns it, so only that dialog
     * is left for onPause and onDetach to close.
     */
    private ProgressDialog pDialog;
    /**
     * Held so that onPause can cancel the rating request still running.
     */
    private GetData dataTask;

    /**
     * Stays 0 until onCreateView reads the preference, and is also 0 when no semester is stored;
     * query uses it in the request path.
     */
    private int semestr = 0;
    /**
     * Null until a reply parses, empty for an empty array, otherwise the comma-joined marks, e.g.
     * [5,4,5] gives "5,4,5".
     */
    private String listRating = null;
    /**
     * Share of fives among the marks, rounded to two decimals.
     */
    private float koef5 = 0;
    /**
     * Stays null when the fragment has no arguments; PostData then sends nothing.
     */
    private ArrayList<Parcelable> achievemnets = null;
    private Parcelable source = null;

    public Fragment parentFragment = null;


    public static PgasConfirmFragment newInstance() {
        return new PgasConfirmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The keys "selectedList" and "direction" must match those used by whoever builds the
            // arguments.
            achievemnets = getArguments().getParcelableArrayList("selectedList");
            source = getArguments().getParcelable("direction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_pgas_confirm, container, false);

        ButterKnife.bind(this, root);

        // The ticked state alone decides whether the send button is enabled.
        checkRating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                statusButton(isChecked);
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome is told to the user; a stored request returns to the scholarship list,
                // which then loads it.
                PostData postData = new PostData(new OnPostCallback() {
                    @Override
                    public void onCallback(ReturnData result) {
                        Log.d(TAG, String.format("code: %d result: %s", result.code, result.value));
                        Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(result.code == 200 ? R.string.msg_pgas_sent : R.string.msg_pgas_not_sent), Toast.LENGTH_SHORT).show();
                        if (result.code == 200)
                            ProfileActivity.manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
                // E.g. studId 42 posts to urlPost + "/42".
                postData.execute(String.format("%s/%d", urlPost, ProfileActivity.studId));
            }
        });

        // Read here, before onResume calls query, so the first request already carries the stored
        // semester.
        semestr = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE).getInt("semester", 0);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the rating reloads each time the user returns to this screen.
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A rating still loading is dropped with its dialog; onResume fetches it again.
        if (dataTask != null) dataTask.cancel(false);
        if (pDialog != null) pDialog.dismiss();
    }

    private void query() {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        dataTask = new GetData();
        dataTask.execute(String.format("%s/%d/%d/lasttwo", url, ProfileActivity.studId, semestr));
    }

    /**
     * Splits the text at its last space, with plain style before it and bold from it on, e.g.
     * "Rating 5,4 0.50" (length 15, last space at 10) gets [0,10) plain and [10,15) bold, the
     * space included.
     */
    private SpannableStringBuilder partStyle(String strItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder(strItem);
        int len = strItem.length();
        int offset;

        // find last part of string after last space
        for (offset = len - 1; offset >= 0; offset--) {
            if (strItem.charAt(offset) == ' ') {
                break;
            }
        }
        // no space found: the whole string is the last part
        if (offset < 0) {
            offset = 0;
        }
        Log.d(TAG, String.format("offset=%d", offset));

        // set non-bold style for string from index [0 to offset)
        StyleSpan normalTextStyle = new StyleSpan(Typeface.NORMAL);
        // With no space found, offset is 0, so this span is empty and the whole string is bold.
        sb.setSpan(normalTextStyle, 0, offset,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // set bold style for string from index [offset to length)
        StyleSpan bolTextStyle = new StyleSpan(Typeface.BOLD);
        sb.setSpan(bolTextStyle, offset, len,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetData extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute or onPause dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... url) {
            HttpHandler sh = new HttpHandler("GET");
            JSONArray marks = null;
            // When the call returns no body, listRating and koef5 keep their earlier values.
            ReturnData ret = sh.makeServiceCall(url[0]);
            String jsonStr = ret.value;

            Log.d(TAG, url[0]);

            if (jsonStr != null) {
                try {
                    marks = new JSONArray(jsonStr);
                    int value;
                    int fives = 0;
                    // Reset before the loop so that a repeated query does not append to the
                    // previous list.
                    listRating = "";
                    // Counts the fives while joining, e.g. [5,4,5] gives "5,4,5" with fives = 2.
                    for (int i = 0; i < marks.length(); ++i) {
                        value = marks.getInt(i);
                        if (value == 5) {
                            fives++;
                        }
                        if (listRating.length() > 0) {
                            listRating += ",";
                        }
                        listRating += Integer.toString(value);
                    }
                    // For [5,4,5], 2/3 = 0.6667; Math.round(66.67) = 67, so koef5 is 0.67. An
                    // empty array gives 0/0 = NaN, which Math.round turns into 0.
                    koef5 = (float) fives / (float) marks.length();
                    koef5 = (float) Math.round(koef5 * 100) / 100;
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
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // A fragment left while the request ran has nothing to show the result on.
            if (!isAdded())
                return;

            // display result
            if (listRating != null && listRating.length() > 0) {
                // The string resource receives listRating and koef5, in that order, as its format
                // arguments.
                String text = getResources().getString(R.string.text_koef_5);
                text = String.format(text, listRating, koef5);
                SpannableStringBuilder strBld = partStyle(text);
                textRating.setText(strBld);
            } else {
                // Reached when no reply was parsed (null) or the array was empty.
                textRating.setText(getResources().getString(R.string.text_koef_5_empty));
            }
        }

    }

    /**
     * Async task class to post json by making HTTP call
     */
    private class PostData extends AsyncTask<String, Void, ReturnData> {
        /**
         * Called on the UI thread with the server's ReturnData once the post ends.
         */
        private OnPostCallback listener = null;

        // Класс позволяет назначить метод, который будет вызван при завершении асинхронной задачи,
        // в котором будет происходить обработка полученных данных.
        public PostData(OnPostCallback listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Blocks the screen until onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... url) {
            Log.d(TAG, url[0]);
            // Without the direction and the selection (no arguments) nothing is posted; code 0
            // tells the user the request was not sent.
            if (source == null || achievemnets == null)
                return new ReturnData();

            // make json for posting
            JSONObject jsonBody = new JSONObject();
            try {
                // source must be a GetDictPortfolioDirections and each selected item an
                // Achievement, or these casts throw ClassCastException.
                jsonBody.put("portfolioDirectionId", ((GetDictPortfolioDirections)source).id);
                JSONArray arrWorkId = new JSONArray();
                for (int i = 0; i < achievemnets.size(); i++) {
                    arrWorkId = arrWorkId.put(((Achievement)achievemnets.get(i)).id);
                }
                // The body reads like {"portfolioDirectionId": 3, "portfolioWorkIds": [7, 9]},
                // with one id per selected achievement in list order.
                jsonBody.put("portfolioWorkIds", arrWorkId);

                Log.d(TAG, jsonBody.toString());
            } catch (JSONException e) {
            }
            String reqType = "POST";
            // post data
            HttpHandler sh = new HttpHandler(reqType, jsonBody);
            // The server is sent this content type instead of plain application/json.
            sh.contentType = "application/json-patch+json";
            ReturnData ret = sh.makeServiceCall(url[0]);

            return ret;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The result is passed on unchanged, failed codes included; the callback decides what
            // the user sees.
            if (listener != null){
                // send response to listener
                listener.onCallback(result);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The progress dialog belongs to the activity's window; it goes with the fragment.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * A disabled button is also drawn at half opacity, so its state is visible.
     */
    private void statusButton(boolean status) {
        if (status == true) {
            buttonNext.setAlpha(1);
            buttonNext.setEnabled(true);
        } else {
            buttonNext.setAlpha(0.5f);
            buttonNext.setEnabled(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
