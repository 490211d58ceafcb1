/*
 * Shows one news item and lets the user post a new one to the server. onCreate reads the "News"
 * parcelable from the arguments into source, and onCreateView binds the date and text views. init
 * then fills those views from that News unless the record state is NEW. A floating-button click
 * switches to UPDATE mode, and prepareSave runs validate, then save, clears isModified and returns
 * to VIEW mode. onBackPressed keeps the user on the screen while isModified is set, and save posts
 * NEW records as JSON from a background task.
 */
package ru.bratelin.nefuportal.news;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.base.Validate;
import ru.bratelin.nefuportal.model.News;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class ItemNewsFragment extends BaseEditFragment {
    static String TAG = "TEST_" + ItemNewsFragment.class.getSimpleName();

    @BindView(R.id.date_time) public TextView dateText;
    @BindView(R.id.add_content) public TextView textText;

    /**
     * Both parameters are ignored and no arguments are set, so a fragment made here starts with
     * source null.
     */
    public static ItemNewsFragment newInstance(String param1, String param2) {
        return new ItemNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // The list's add menu puts a null "News"; source then stays null, and init leaves both
            // views untouched.
            source = getArguments().getParcelable("News");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_item_news, container, false);
        ButterKnife.bind(this, view);
        ProfileActivity.setFontText(dateText);
        ProfileActivity.setFontText(textText);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Returning false keeps the screen open. The dialog's button clears isModified before
        // calling the activity's back again, so that second pass reaches the true branch instead
        // of reopening the dialog.
        if (isModified) {
            Validate.ShowAlertDialog(getView(), getResources().getString(R.string.messageSave), this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isModified = false;
                        getActivity().onBackPressed();
                    }
                });

            return false;
        } else {

            return true;
        }
    }

    /**
     * Nothing changes when validation fails. Otherwise the record is saved before the mode goes
     * back to VIEW, and isModified is cleared so that a later Back is not held up.
     */
    private boolean prepareSave() {
        if (validate()) {
            save();
            isModified = false;

            setMode(getView(), BaseEditFragment.RecordDataState.VIEW);

            return true;
        } else
            return false;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "OnClick()");

        // Only a FloatingActionButton switches to editing; clicks from any other view fall through
        // with no effect.
        if(v instanceof FloatingActionButton)
        {
            Log.d(TAG, "onClick RecordDataState.UPDATE");
            setMode(getView(), BaseEditFragment.RecordDataState.UPDATE);
            return;
        }

    }

    @Override
    public void init() {
        super.init();
        if(source != null && dataState != RecordDataState.NEW)
        {
            News news = (News)source;
            dateText.setText(news.getDate(Datasets.dateFormatDate));


            // The Html.fromHtml form with a mode flag exists from API 24 on, and older devices get
            // the one-argument form, so the HTML in details renders on both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textText.setText(Html.fromHtml(news.details, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textText.setText(Html.fromHtml(news.details));
            }
        }
    }

    @Override
    public boolean validate() {
        boolean res = true;

        // Validate.string takes an EditText, so the add_content view in the layout must be an
        // EditText for this cast to pass.
        if(!Validate.string((EditText) textText, getResources().getString(R.string.errorMsgText)))
            res = false;

        return res;
    }



    @Override
    public void save() {
        if(dataState == RecordDataState.NEW)
        {
            Log.d(TAG, "INSERT");
            // Posted to the shown tab (1 = news, 2 = ads); without a date the server takes today.
            final String url = Datasets.URL + "/api/News/" + (NewsFragment.contentTypeNews == NewsFragment.ContentType.NEWS ? 1 : 2);
            final JSONObject news = new JSONObject();
            try {
                news.put("details", textText.getText().toString());
                // details is put before dateBegin, so a date that fails to parse still leaves the
                // text in the body that is posted.
                news.put("dateBegin", Datasets.dateFormatDB.format(Datasets.dateFormatPeriod.parse(dateText.getText().toString())));
            } catch (JSONException | ParseException e) {
                Log.d(TAG, "no date: " + e);
            }
            // The POST runs off the main thread. onPostExecute runs on the main thread and reports
            // only failures: a negative code shows the server-not-available message, and any other
            // non-200 code, for example 500, shows the internal-error one.
            new AsyncTask<Void, Void, ReturnData>() {
                @Override
                protected ReturnData doInBackground(Void... voids) {
                    return new HttpHandler("POST", news).makeServiceCall(url);
                }

                @Override
                protected void onPostExecute(ReturnData result) {
                    if (result.code != 200)
                        Toast.makeText(ProfileActivity.activity, result.code < 0 ? R.string.msg_server_not_available
                                : R.string.msg_server_internal_error, Toast.LENGTH_SHORT).show();
                }
            }.execute();
        }
        else if(dataState == RecordDataState.UPDATE)
        {
            Log.d(TAG, "UPDATE");

        }
    }

    @Override
    public boolean delete() {
        Log.d(TAG, "DELETE");
        return true;
    }

}
