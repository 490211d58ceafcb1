/*
 * Feeds a sliding side menu from a list of ItemSlideMenu entries: an entry whose isClr() is true
 * becomes a profile header, and every other entry becomes an icon-and-title row with an optional
 * "new" marker. Building the header stores its views in static fields of ProfileActivity and
 * starts GetData. GetData fetches the student's photo off the UI thread using the access token
 * saved in the "resp" preferences. Its onPostExecute then crops the picture and puts it into the
 * header's round image view, keeping a copy in the static image field.
 */
package ru.bratelin.nefuportal.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.ImageConvert;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.base.Validate;
import ru.bratelin.nefuportal.model.ItemSlideMenu;
import ru.bratelin.nefuportal.model.storage.Datasets;

public class SlidingMenuAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, load the font asset, and give GetData access to shared preferences.
     */
    private Context context;
    private List<ItemSlideMenu> lstItem;
    private int counter = 0;
    /**
     * Base of the photo request; getView appends the student id as a path segment, so student 42
     * gives ".../api/Files/photo/42".
     */
    private String surl = Datasets.URL + "/api/Files/photo";

    public SlidingMenuAdapter(Context context, List<ItemSlideMenu> lstItem) {
        this.context = context;
        this.lstItem = lstItem;
    }

    @Override
    public int getCount() {
        return lstItem.size();
    }

    @Override
    public Object getItem(int position) {
        return lstItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at the same entry only while the list is
        // not reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused; in the header
        // branch this also means a new photo download starts each time the header is rebuilt.
        ItemSlideMenu itemSlideMenu = lstItem.get(position);
        View view = null;
        if (itemSlideMenu.isClr()) {
            view = View.inflate(context, R.layout.title_menu, null);
            // The header views are published through static ProfileActivity fields so that
            // GetData's callbacks, which keep no view reference of their own, can reach
            // imageViewRound later.
            ProfileActivity.fioTextView = view.findViewById(R.id.fio_in_main_slider);
            ProfileActivity.fioTextView.setText(ProfileActivity.getFio());

            ProfileActivity.groupNameTextView = view.findViewById(R.id.group_in_main_slider);
            ProfileActivity.groupNameTextView.setText(ProfileActivity.getGroupName());

            ProfileActivity.imageViewRound = view.findViewById(R.id.imageView_round);

            // The download runs on AsyncTask's background thread, and its result comes back to
            // onPostExecute on the UI thread.
            new GetData(context).execute(String.format("%s/%d", surl, ProfileActivity.getStudId()));

        } else {
            counter++;
            view = View.inflate(context, R.layout.item_sliding_menu, null);
            ImageView imgView = view.findViewById(R.id.item_img);
            TextView txtTitle = view.findViewById(R.id.item_title);
            TextView txtNew = view.findViewById(R.id.item_new);

            //  font name
            String fontName = "fonts/calibri_light.ttf";

            //  применяем шрифт
            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
            txtTitle.setTypeface(tf);
            imgView.setImageResource(itemSlideMenu.getImgId());
            txtTitle.setText(itemSlideMenu.getTitle());

            // The marker is only ever switched on here; because each view is freshly inflated, its
            // hidden state comes from the layout.
            if (itemSlideMenu.isSmthnew()) {
                txtNew.setVisibility(View.VISIBLE);
            }

        }

        return view;
    }

    /**
     * Joins the stream's lines, adding '\n' after each one, so any non-empty result ends with a
     * newline. A read error is logged and the text read so far is returned, and the stream is
     * closed in every case.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Downloads one image: doInBackground returns ReturnData whose code is -1 when no response was
     * obtained and the HTTP status otherwise, and whose obj is the decoded Bitmap or null.
     */
    private class GetData extends AsyncTask<String, Void, ReturnData> {
        Context context;

        public GetData(Context acontext) {
            context = acontext;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReturnData doInBackground(String... params) {
            ReturnData returnData = new ReturnData();
            // -1 stays in place if anything throws before getResponseCode, which is how
            // onPostExecute tells "no response" apart from a real status.
            returnData.code = -1;
            URL url = null;
            SharedPreferences prefs = context.getSharedPreferences("resp", Context.MODE_PRIVATE);
            String accessToken = null;
            if (prefs.contains("accessToken")) {
                accessToken = prefs.getString("accessToken", null);
            }
            // With no stored token, no request is made; reporting 200 with a null obj makes
            // onPostExecute skip both the error toast and the image update.
            if (accessToken == null) {
                returnData.code =200;
                return returnData;
            }
            try {
                Log.d("ContentValues", params[0]);
                url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");

                httpURLConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                httpURLConnection.setRequestProperty("Content-Type", "image/jpeg");
                httpURLConnection.setRequestProperty("Accept-Language", "ru,en;q=0.5");
                httpURLConnection.setRequestProperty("Accept", "*/*");
                Log.d("HttpHandler", "token sent");
                // 100000 ms, that is 100 seconds, for connecting and again for reading.
                httpURLConnection.setConnectTimeout(100000);
                httpURLConnection.setReadTimeout(100000);
                // only header names, the values contain the access token
                System.out.println("Headers: " + httpURLConnection.getRequestProperties().keySet().toString());
                httpURLConnection.connect();

                // For an error status, getInputStream throws, so code keeps the status while obj
                // stays null and the catch only logs it.
                returnData.code = httpURLConnection.getResponseCode();
                // decodeStream yields null when the bytes are not a decodable image, which again
                // leaves the avatar unchanged.
                returnData.obj = BitmapFactory.decodeStream(new BufferedInputStream(httpURLConnection.getInputStream()));
            } catch (Exception e) {
                Log.d("ContentValues", e.toString());
            }
            return returnData;
        }

        @Override
        protected void onPostExecute(ReturnData returnData) {
            try {
                // A negative code means the server could not be reached, so the user is told and
                // the image is left alone.
                if (returnData.code < 0) {
                    Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a successful response that actually decoded into a bitmap is cropped and
                // shown; the cropped result also stays in the static image field.
                if (returnData.code == 200 && returnData.obj != null) {
                    Bitmap img= (Bitmap)returnData.obj;
                    image= ImageConvert.cropCenterInset(img);
                    ProfileActivity.imageViewRound.setImageBitmap(image);
                }
            } catch (Exception e) {
                Log.d("ContentValues", e.toString());
            }
        }

        @Override
        protected void onCancelled() {
            Validate.ShowError(ProfileActivity.imageViewRound, LoginActivity.activity.getResources().getString(R.string.msg_server_not_available));
        }
    }

    /**
     * Last cropped profile photo, shared by all adapter instances; it is null until a download
     * succeeds.
     */
    public static Bitmap image=null;

}
