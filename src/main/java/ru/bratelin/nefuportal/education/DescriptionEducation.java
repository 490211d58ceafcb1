/*
 * Shows a list of items loaded from the server, each drawn as a row with a coloured box holding
 * its icon text and a name beside it. On every resume it first tries to read the list cached in
 * the "profile" preferences under descrEduList. When that read throws, it starts GetData. GetData
 * fetches the JSON array in the background, caches it as a string and, back on the UI thread,
 * replaces the rows inside ll. Rows are only built in onPostExecute. onPause cancels a running
 * task and dismisses its dialog.
 */
package ru.bratelin.nefuportal.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BackButtonSupportFragment;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class DescriptionEducation extends Fragment implements BackButtonSupportFragment {
    @BindView(R.id.container_description)
    public LinearLayout ll;

    /**
     * Endpoint handed to GetData; it is the only URL this fragment loads.
     */
    private String url = Datasets.URL + "/api/Dict/GetDictGraphTypeWork";

    private boolean info = false;
    /**
     * Extra bottom margin added under the last row only, on top of the usual 15 px.
     */
    private int bottommargin=0;

    int maxwidth=0;
    /**
     * Entries built by GetData, each in the form name"icon"color_. The field stays null until a
     * load parses. If a later load answers 200 but does not parse, the earlier entries stay in
     * place and are drawn again.
     */
    private List<String> list;

    private ProgressDialog pDialog;
    private GetData dataTask;

    private String TAG = "Description_edu";
    private ArrayList<String> listinfo;

    public static DescriptionEducation newInstance() {
        DescriptionEducation fragment = new DescriptionEducation();
        return fragment;
    }

    /**
     * Loads the light font from the assets of the static ProfileActivity.activity on every call,
     * so that activity must be set before any text view here is styled.
     */
    public static void setFontText(TextView textView) {
        Typeface font = Typeface.createFromAsset(ProfileActivity.activity.getAssets(), "fonts/calibri_light.ttf");
        textView.setTypeface(font);
    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG,"back pressed Description");
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] s = null;

        SharedPreferences preferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

        try {
            // The cached value is split on underscores, the separator GetData appends to each
            // entry. Any exception in this block sets s back to null, whether from a missing value
            // or from the loop, and the check below then starts a fresh network load.
            s = StringUtils.split(preferences.getString("descrEduList", null), "_");
            Log.d(TAG,"LIST="+s[0]);
            //convert array to list
            for (int i=0;i<s.length;i++) {
                s[i] = s[i].replace("_","");
                Log.d(TAG,"s[i]="+s[i]);

                listinfo.add(s[i]);
            }
            Log.d(TAG,"LISTINFO="+listinfo.toString());
            info = true;
        } catch (Exception e) {
            info = false;
            Log.d(TAG, "listinfo is null");
            s = null;
        }
        // Only a failed cache read leads to a fetch; a read that succeeds starts no task and draws
        // nothing.
        if(s==null){

            dataTask = new GetData();
            dataTask.execute(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load still running is dropped with its dialog; onResume starts it again.
        if (dataTask != null) dataTask.cancel(false);
        if (pDialog != null) pDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("CEF","tudun!");

        View view = inflater.inflate(R.layout.d_education, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(false);
        return view;
    }

    //Получение данных по сети
    private class GetData extends AsyncTask<String, Void, ReturnData> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable. It blocks the screen until onPostExecute or onPause
            // dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReturnData doInBackground(String... url) {
            // Runs off the UI thread. The body is parsed as a JSON array. Each object's name, icon
            // and color are joined with double quotes and closed by an underscore, e.g. name A,
            // icon B, color #fff gives A"B"#fff_. The whole list is then stored under descrEduList
            // in its toString form.
            HttpHandler sh = new HttpHandler();
            ReturnData result = sh.makeServiceCall(url[0]);
            String resp = result.value;
            Log.d(TAG, url[0]);
            Log.d(TAG, "resp=" + resp);
            if (resp != null) {
                try {
                    JSONArray arr = new JSONArray(resp);
                    list=new ArrayList<String>();
                    for (int i=0;i<arr.length();i++){
                        list.add(arr.getJSONObject(i).getString("name")+
                                 "\""+arr.getJSONObject(i).getString("icon")+
                                 "\""+arr.getJSONObject(i).getString("color")+"_");
                    }


                    SharedPreferences preferences = ProfileActivity.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("descrEduList",list.toString());

                    // apply updates the preferences in memory at once and writes to disk in the
                    // background, so this thread does not wait on the write.
                    editor.apply();

                } catch (final JSONException e) {
                    Log.d(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }

            // The result is returned even when parsing failed, so onPostExecute decides from its
            // code, together with list being non-null.
            return result;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A negative code means no response; 200 with a parsed list builds the rows in place of
            // the earlier ones; any other answer shows the internal-error message.
            if (result.code < 0) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();

            } else if (result.code == 200 && list != null) {
                ll.removeAllViews();
                for (int i=0;i<list.size();i++){


                    LinearLayout ll_d = new LinearLayout(getContext());
                    ll_d.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params_d = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // Only the last row gets bottommargin added to its 15 px bottom margin; every
                    // other row uses 15.
                    if(i+1==list.size()){
                        Log.d(TAG, "bnv width="+ bottommargin);
                        params_d.setMargins(25, 35, 15, bottommargin+15);
                    }
                    else
                        params_d.setMargins(25, 35, 15, 15);
                    ll_d.setLayoutParams(params_d);

                    // Splitting on the double quote gives name, icon text and colour, in the order
                    // doInBackground joined them; info[2] still carries the trailing underscore,
                    // which is removed below.
                    String[] info = StringUtils.split(list.get(i),"\"");
                    Log.d(TAG,"info="+info[0]+info[1]+"color="+info[2]);
                    LinearLayout.LayoutParams params_ic = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    TextView tv_icon = new TextView(getContext());
                    tv_icon.setLayoutParams(params_ic);
                    tv_icon.setGravity(Gravity.CENTER);
                    tv_icon.setPadding(20, 10, 20, 10);
                    String color = info[2].replace("_", "");
                    // A short colour is padded by repeating its digits: "#abc" has length 4, so it
                    // becomes "#abc" + "abc" = "#abcabc", a six-digit form that Color.parseColor
                    // accepts. parseColor throws IllegalArgumentException for text it cannot read.
                    if(color.length()<6){
                        color=color+color.replace("#","");
                    }
                    Log.d(TAG,"color="+color);
                    GradientDrawable shape = new GradientDrawable();

                    shape.setColor(Color.parseColor(color));
                    shape.setStroke(1,Color.parseColor("#000000"));
                    // setBackground exists from API 16; older devices take setBackgroundDrawable
                    // instead.
                    if (Build.VERSION.SDK_INT < 16) {
                        tv_icon.setBackgroundDrawable(shape);
                    } else {
                        tv_icon.setBackground(shape);
                    }
                    tv_icon.setText(info[1]);
                    // setwidth replaces params_ic with a fixed width, so every box in the column
                    // is equally wide whatever its text.
                    setwidth(tv_icon);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(15, 0, 5, 0);
                    TextView textview = new TextView(getContext());
                    setFontText(textview);
                    textview.setGravity(Gravity.CENTER_VERTICAL);
                    textview.setTextColor(getResources().getColor(R.color.colorTextBlack));
                    textview.setText(info[0]);
                    textview.setLayoutParams(params);

                    ll_d.addView(tv_icon);
                    ll_d.addView(textview);

                    ll.addView(ll_d);

                }



            }
            else {
                Toast.makeText(ProfileActivity.activity.getBaseContext(),
                        ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gives the view a width of one ninth of the screen width in pixels and a wrap-content height;
     * a screen 1080 px wide gives 120 px. It replaces any layout params the view had, and it needs
     * the fragment attached to an activity.
     */
    public void setwidth(View tv_icon){
        DisplayMetrics metrics = new DisplayMetrics();

        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        width=width/9;

        Log.d(TAG,"width="+width);

        LinearLayout.LayoutParams params_ic_d = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        tv_icon.setLayoutParams(params_ic_d);


    }
}
