/*
 * Signs a user in. A button click reads the login and password fields, and when both are non-empty
 * an AsyncTask posts them as a JSON object to the token address off the UI thread. The response
 * body, or the error body for a status of 400 and up, returns as text to the UI thread. If that
 * text contains "error", its error field is shown in a toast. Otherwise the accessToken and the
 * whole response are stored in the "resp" preferences, the profile screen opens and this one
 * finishes. The typed values reach the background request through the Login and password fields.
 */
package ru.bratelin.nefuportal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class LoginActivity extends AppCompatActivity {

    /**
     * Static, so it holds the most recently created instance.
     */
    public static AppCompatActivity activity;

    Button loginBtn;

    Context context;

    /**
     * The token address; runs and tests point it at their server.
     */
    public static String url = "http://portal.example:50000/api/Auth/GetToken";

    EditText ELogin;
    EditText passwordText;
    /**
     * Set on each click and read later by getJson on the background thread.
     */
    String Login;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_user);

        context = this;
        activity = this;
        ELogin = findViewById(R.id.input_login);
        passwordText = findViewById(R.id.input_password);

        loginBtn = findViewById(R.id.login_sign_in_button);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Appending "" turns the Editable into a String, so an empty field gives length 0.
                Login = ELogin.getText()+"";
                password = passwordText.getText()+"";
                if (Login.length() == 0 || password.length() == 0) {
                    Toast.makeText(context, "Please fill in all fields", Toast.LENGTH_SHORT).show();
                } else {
                    if (Login.length() > 0 && password.length() > 0) {
                        // The url is a String and the state an int, matching the casts in
                        // doInBackground.
                        new Networking().execute(url, Networking.NETWORK_STATE_lOGIN);
                    }
                }
            }
        });

    }

    /**
     * Raw AsyncTask, so parameters and the result travel as Object and are cast on both ends.
     */
    public class Networking extends AsyncTask {
        public static final int NETWORK_STATE_lOGIN = 1;

        @Override
        protected Object doInBackground(Object[] objects) {
            // objects[0] is the url, objects[1] the service state
            return getJson((String) objects[0], (int) objects[1]);
        }

        @Override
        protected void onPostExecute(Object body) {
            // body is never null, since getJson returns at least an empty string, which then fails
            // JSON parsing below.
            decodeResultIntoJson((String) body);
        }
    }

    private String getJson(String url, int serviceState) {
        List<Pair<String, String>> arrayOfKeyValues = new ArrayList<Pair<String, String>>();
        String fullBody = "";
        boolean readyToGetData = false;

        // Only state 1 builds credentials; any other state skips the request and returns an empty
        // string.
        switch (serviceState) {
            case Networking.NETWORK_STATE_lOGIN:
                arrayOfKeyValues.add(new Pair("username", Login));
                arrayOfKeyValues.add(new Pair("password", password));
                readyToGetData = true;
                break;
            default:
                Log.d("EXCJSON", "Unknown state");
                break;
        }
        if (readyToGetData == true) {

            BufferedReader reader = null;
            StringBuffer buffer = new StringBuffer("");
            try {
                // Making a request to url with the credentials and reading the response
                JSONObject credentials = new JSONObject();
                for (Pair<String, String> pair : arrayOfKeyValues)
                    credentials.put(pair.first, pair.second);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(credentials.toString().getBytes("UTF-8"));
                os.close();
                // Status codes of 400 and up read the error stream, so a server error body still
                // reaches decodeResultIntoJson.
                reader = new BufferedReader(new InputStreamReader(conn.getResponseCode() < 400
                        ? conn.getInputStream() : conn.getErrorStream(), "UTF-8"));

                String line = "";
                String NL = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + NL);
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullBody = buffer.toString();
        }
        return fullBody;
    }

    private void decodeResultIntoJson(String strFinal) {
        // A substring match on the raw text, so a body containing "error" anywhere takes this
        // branch.
        if (strFinal.contains("error"))
        {
            JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(strFinal);
                    String message = jsonObject.getString("error");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            return;
        }


        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(strFinal);
            SharedPreferences.Editor editor = getSharedPreferences("resp", Context.MODE_PRIVATE).edit();
            editor.putString("accessToken", jsonObject.getString("accessToken"));
            editor.putString("response", strFinal);
            // commit writes synchronously, so the token is stored before the profile screen
            // starts.
            editor.commit();
            Toast.makeText(context, "Login Done", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, ProfileActivity.class));
            // Finishing removes the login screen, so Back from the profile does not return here.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the body is not JSON or lacks accessToken, including the empty body
            // from a failed request.
            Toast.makeText(context, getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickRegisters(View v)
    {
    }
}
