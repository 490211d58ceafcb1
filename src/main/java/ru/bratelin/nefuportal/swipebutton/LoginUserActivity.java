package ru.bratelin.nefuportal.swipebutton;

import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class LoginUserActivity extends AppCompatActivity {

    Button loginBtn;

    Context context;

    String url = "http://portal.example:50000/api/Auth/GetToken";

    EditText ELogin;
    EditText passwordText;
    String Login;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_user);

        context = this;
        ELogin = findViewById(R.id.input_login);
        passwordText = findViewById(R.id.input_password);

        loginBtn = findViewById(R.id.login_sign_in_button);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Login = ELogin.getText()+"";
                password = passwordText.getText()+"";
                if (Login.length() == 0 || password.length() == 0) {
                    Toast.makeText(context, "Please fill in all fields", Toast.LENGTH_SHORT).show();
                } else {
                    if (Login.length() > 0 && password.length() > 0) {
                        new Networking().execute(url, Networking.NETWORK_STATE_lOGIN);
                        Toast.makeText(context, "Login Done", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public class Networking extends AsyncTask {
        public static final int NETWORK_STATE_lOGIN = 1;

        @Override
        protected Object doInBackground(Object[] objects) {
            // objects[0] is the url, objects[1] the service state
            getJson((String) objects[0], (int) objects[1]);
            return null;
        }
    }

    private void getJson(String url, int serviceState) {
        // Making a request to url and getting response
        String jsonStr = new HttpHandler().makeServiceCall(url).value;
        JSONObject jsonObject;

        if (jsonStr != null) {
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                Log.d("EXCJSON", "Json parsing error: " + e.getMessage());
            }
        }

        List<Pair<String, String>> arrayOfKeyValues = new ArrayList<Pair<String, String>>();
        String fullBody = "";
        boolean readyToGetData = false;

        switch (serviceState) {
            case 1://login
                arrayOfKeyValues.add(new Pair("username", Login));
                arrayOfKeyValues.add(new Pair("password", password));
                readyToGetData = true;
                break;
            default:
                Toast.makeText(context, "Unknown state", Toast.LENGTH_SHORT).show();
                break;
        }
        if (readyToGetData == true) {

            BufferedReader reader = null;
            StringBuffer buffer = new StringBuffer("");
            try {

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

            decodeResultIntoJson(fullBody);
        }

    }

    private void decodeResultIntoJson(String strFinal) {
        if (strFinal.contains("error"))
        {
            JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(strFinal);
                    String message = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }


        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(strFinal);
            String status = jsonObject.getString("success");
            String message = jsonObject.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClickRegisters(View v)
    {
    }
}
