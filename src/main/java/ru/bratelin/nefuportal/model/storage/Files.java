/*
 * Runs file uploads, downloads and deletes against HTTP URLs off the main thread, and copies
 * streams into local files. Each public request method creates a fresh AsyncTask, because a task
 * instance can run only once. doInBackground does the network work through HttpHandler or
 * MultipartUtility, and onPostExecute hands the ReturnData to the listener on the UI thread.
 * Before sending, Post reads an auth value from the "resp" shared preferences of ProfileActivity's
 * application context. writeToFile and isExternalStorageWritable are static helpers that need no
 * instance.
 */
package ru.bratelin.nefuportal.model.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.base.MultipartUtility;
import ru.bratelin.nefuportal.base.OnPostCallback;
import ru.bratelin.nefuportal.base.OnPostCallbackStream;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.pages.HttpHandler;

public class Files {

    static String TAG = "TEST_Files";




    @SuppressWarnings("ConstantConditions")
    private String convertStreamToString(InputStream is) {
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is));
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
     * Argument order matters: the task reads the URL as params[0] and the local file path as
     * params[1].
     */
    public void post(String url, String path,OnPostCallback listener) {
            new Post(listener).execute(url, path);
    }


    /**
     * Downloads url through HttpHandler.makeServiceCallFile, with path passed as its second
     * argument.
     */
    public void get(String url, String path, OnPostCallbackStream listener) {
        new Get(listener).execute(url, path);
    }
    public void delete(String url, OnPostCallbackStream listener) {
        new Delete(listener).execute(url);
    }

    /**
     * Delete and Get pass the handler's ReturnData to the listener untouched, unlike Post, which
     * rewrites its code.
     */
    private class Delete extends AsyncTask<String, Void, ReturnData > {
        private OnPostCallbackStream listener = null;

        public Delete(OnPostCallbackStream listener){
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected ReturnData doInBackground(String... params) {
            HttpHandler sh = new HttpHandler("DELETE");
            return sh.makeRequest(params[0]);
        }
        @Override
        protected void onPostExecute(ReturnData data) {
            super.onPostExecute(data);
            // The listener is optional; when it is null the result is dropped.
            if(listener!=null)
                listener.onCallback(data);
        }
    }
    private class Get extends AsyncTask<String, Void, ReturnData > {
        private OnPostCallbackStream listener = null;

        public Get(OnPostCallbackStream listener){
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected ReturnData doInBackground(String... params) {
            HttpHandler sh = new HttpHandler("GET");
            return sh.makeServiceCallFile(params[0], params[1]);
        }
        @Override
        protected void onPostExecute(ReturnData data) {
            super.onPostExecute(data);
            if(listener!=null)
                listener.onCallback(data);
        }
    }
    private class Post extends AsyncTask<String, Void, ReturnData > {
        private OnPostCallback listener = null;
        public Post(OnPostCallback listener){
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReturnData doInBackground(String... params) {
            // Codes the listener can see: 0 after an HTTP 200, with the reply lines in value; 1
            // with the IOException in obj; otherwise whatever code finish returned.
            ReturnData response = new ReturnData();
            response.code = -1;
            SharedPreferences sharedpreferences_token = ProfileActivity.getContextOfApplication().getSharedPreferences
                    ("resp",Context.MODE_PRIVATE);

            String token_type = null;
            // Without a stored "response" entry, token_type stays null and MultipartUtility is
            // built with null.
            if (sharedpreferences_token.contains("response")) {
                String response_token_type = sharedpreferences_token.getString("response", null);
                // Takes the third space-separated token of the stored string and strips double
                // quotes and commas, so "a b \"xyz\", c" gives xyz. The stored string must
                // therefore hold at least three tokens, or the index throws.
                token_type = StringUtils.split(response_token_type, " ")[2].toString().replaceAll("[\",]","");
            }

            File file  = new File(params[1]);
            String uri = params[0];
            try{
                MultipartUtility multipart =
                        new MultipartUtility(  uri, "UTF-8", token_type);

                multipart.addHeaderField("Connection", "keep-alive");
                multipart.addHeaderField("Accept", "*/*");
                multipart.addHeaderField("Content-Length", String.valueOf(file.length()));

                // Add binary part
                multipart.addFilePart("", file);
                response = multipart.finish(); // response from server.
                if(response.code==HttpURLConnection.HTTP_OK){
                    // On success obj carries the reply as a list of lines. They are logged and
                    // joined with '\n', so ["ok","done"] becomes "ok\ndone\n", and code is then
                    // reset to 0 to signal success.
                    List<String> temp = (List<String>) response.obj;
                    response.value  = "";
                    for(String s : temp) {
                        Log.d(TAG,s);
                        response.value += s + "\n";
                    }
                    response.code = 0;
                }
            }catch (IOException ex){
                response.code = 1;
                response.obj = ex;
            }
            return response;
        }

        @Override
        protected void onPostExecute(ReturnData data) {
            super.onPostExecute(data);
            if(listener!=null)
                listener.onCallback(data);
        }

    }

    /**
     * Copies the whole stream into fileName in 4096-byte chunks, creating or truncating the file.
     * Returns true only when end-of-stream was reached without an error; after a failure the file
     * may hold a partial copy. The output is flushed and closed in finally, but the input stream
     * is left open for the caller.
     */
    public static boolean writeToFile(String fileName, InputStream is)
    {
        boolean ret = false;
        OutputStream os = null;
        byte[] fileData = new byte[4096];
        int count = -1;
        try
        {
            File file = new File(fileName);
            os = new FileOutputStream(file);

            while((count = is.read(fileData)) != -1)
            {
                os.write(fileData, 0, count);
            }
            ret = true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(os != null){
                try{
                    os.flush();
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
    /**
     * True only for MEDIA_MOUNTED; a read-only mount reports a different state and gives false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
