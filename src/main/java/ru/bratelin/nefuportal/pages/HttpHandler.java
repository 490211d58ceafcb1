/*
 * Sends HTTP requests with a bearer token read from the "resp" shared preferences and returns a
 * ReturnData holding code, value and obj. The constructor fixes the method and an optional JSON
 * object or array body; each call opens a new HttpURLConnection, writes that body before reading
 * the status, then reads the reply. makeServiceCall returns the body text and hands any Link
 * header to Datasets. makeServiceCallFile saves the body through Files under a name taken from
 * Content-Disposition, and makeRequest returns body text with code 0 on success; these two send
 * nothing when no token is found.
 */
package ru.bratelin.nefuportal.pages;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.model.storage.Files;

public class HttpHandler {

    private static final String TAG = "HttpHandler";
    /**
     * Passed to setRequestMethod on every call; it is GET unless a constructor sets it.
     */
    private String method = "GET";
    private JSONObject jsonObj = null;
    private JSONArray jsonAr = null;
    /**
     * Public, so callers may change it before a call; makeServiceCall and makeServiceCallFile send
     * it as Content-Type, while makeRequest does not.
     */
    public String contentType = "application/json; charset = UTF-8";
    public String acceptType = null;

    public HttpHandler() {
    }

    /**
     * Clears both bodies, so a request built this way sends no body.
     */
    public HttpHandler(String method) {
        this.method = method;
        this.jsonObj = null;
        this.jsonAr = null;
    }

    /**
     * Only the object body is set; the array body keeps its null default.
     */
    public HttpHandler(String method, JSONObject jsObj) {
        this.method = method;
        this.jsonObj = jsObj;
    }

    public HttpHandler(String method, JSONArray jsAr) {
        this.method = method;
        this.jsonAr = jsAr;
    }

    /**
     * Sets code to the HTTP status once it is read; on 200, value holds the body text. The token
     * comes from the "accessToken" key, and if the context or the key is missing the request still
     * goes out, just without Authorization.
     */
    public ReturnData makeServiceCall(String reqUrl) {

        ReturnData result = new ReturnData();
        result.code = -1;
        try {
            // получаем токен
            Context context = ProfileActivity.getContextOfApplication();
            String resp = null;
            // A null context skips the token lookup rather than failing, unlike the other two
            // request methods.
            if (context != null) {//если он не пустой значит все нормально получил
                SharedPreferences prefs = context.getSharedPreferences("resp", Context.MODE_PRIVATE);
                if (prefs.contains("accessToken")) // получаем - проверка на наличие
                    resp = prefs.getString("accessToken", null);
            }
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            // если токен получен - добавляем в заголовок
            if (resp != null) {
                conn.setRequestProperty("Authorization", "Bearer " + resp);
                Log.d(TAG, "token sent");
            }
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Accept-Language", "ru,en;q=0.5");
            conn.setRequestProperty("Accept", "*/*");
            // 20000 ms, that is 20 seconds, for connecting and for each read.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            System.out.println("Headers: " + conn.getRequestProperties().keySet());
//или просто сейчас делаем запрос
            if (jsonObj != null) {
                // The body has to be written before getResponseCode, because reading the status
                // sends the request.
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                DataOutputStream wr = new DataOutputStream(os);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(jsonObj.toString());
                // Closing the outermost writer flushes its buffer and closes the streams under it.
                writer.close();
                wr.flush();
                wr.close();
                os.close();
            }
            if (jsonAr != null) {
                OutputStream os = conn.getOutputStream();
                DataOutputStream wr = new DataOutputStream(os);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(jsonAr.toString());
                writer.close();
                wr.flush();
                wr.close();
                os.close();
            }
            result.code = conn.getResponseCode();

            // Only a 200 reply is read; any other status, for example 404, stays in code and value
            // is left unset.
            if (result.code == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                // проверяем на стрим данных
                if (in != null) {
                    // получили ответ - записываем
                    result.value = convertStreamToString(in);
                } else {
                    result.code = 2;
                }
                // The Link header is logged and handed to Datasets.parseLinkHeader only when
                // present.
                String link_hd = conn.getHeaderField("Link");
                if (link_hd != null) {
                    Log.d(TAG, link_hd);
                    Datasets.parseLinkHeader(link_hd);
                }
            }
        } catch (final UnknownHostException ex) {
            // Each catch logs the message and stores the exception in obj instead of throwing.
            // code stays -1 unless the status had already been read.
            Log.e(TAG, "Exception: " + ex.getMessage());
            result.obj = ex;
        } catch (final FileNotFoundException ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
            result.obj = ex;
        } catch (final ConnectException ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
            result.obj = ex;
        } catch (final Exception ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
            result.obj = ex;
        }
        return result;
    }

    /**
     * Downloads the reply body into a file under local_path and reports the outcome in code: 0
     * when saved, with value holding the file name; 4 when Files.writeToFile returns false; 3 for
     * a null stream; 2 for a non-200 status; and -1 when no token was found or an exception was
     * thrown, with the exception in obj.
     */
    public ReturnData makeServiceCallFile(String reqUrl, String local_path) {

        ReturnData result = new ReturnData();
        result.code = -1;

        try {
            //получаем и расшифровываем  accessToken
            Context context = ProfileActivity.getContextOfApplication();
            SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences saveRespOAuth = context.getSharedPreferences("resp", Context.MODE_PRIVATE);
            String resp = null;
            if (saveRespOAuth.contains("response")) {
                String temp = saveRespOAuth.getString("response", null);
                // The token is the third space-separated piece with quotes and commas removed, so
                // a piece "abc", becomes abc. A value with fewer than three pieces throws, and the
                // catch below leaves code at -1.
                String[] data_temp = StringUtils.split(temp, " "); // разбиваем на массив
                resp = data_temp[2].toString().replaceAll("[\",]", "");// 2 элемент - token, убираем спец символы
            }

            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            // запрос выполняется только если токен получен
            if (resp != null) {
                conn.setRequestProperty("Authorization", "Bearer " + resp);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setRequestProperty("Accept-Language", "ru,en;q=0.5");
                conn.setRequestProperty("Accept", "*/*");
                Log.d(TAG, "token sent");
                // 100000 ms, that is 100 seconds, against 20 seconds in makeServiceCall.
                conn.setConnectTimeout(100000);
                conn.setReadTimeout(100000);
                System.out.println("Headers: " + conn.getRequestProperties().keySet());
                //если запрос пришел со сформированным объектом для отправки, то мы его прикрепляем
                if (jsonObj != null) {
                    OutputStream os = conn.getOutputStream();
                    DataOutputStream wr = new DataOutputStream(os);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                    writer.write(jsonObj.toString());
                    writer.close();
                    wr.flush();
                    wr.close();
                    os.close();
                }
                if (jsonAr != null) {
                    OutputStream os = conn.getOutputStream();
                    DataOutputStream wr = new DataOutputStream(os);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                    writer.write(jsonAr.toString());
                    writer.close();
                    wr.flush();
                    wr.close();
                    os.close();
                }
                //если запрос прошел успешно, теперь считываем его и вытаскиваем файл
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Kept when no Content-Disposition value yields a match.
                    String disposition = "doc.pdf"; // имя файла по умолчанию
                    Map<String, List<String>> map = conn.getHeaderFields(); //получаем отклик сервера по заголовкам
                    List<String> links = null; //содержит заголовок с названием
                    // Header names are case-insensitive; a server may send "Content-disposition".
                    for (String key : map.keySet()) if ("Content-Disposition".equalsIgnoreCase(key)) links = map.get(key);
                    if(links != null){
                        for (int i = 0; i < links.size(); i++) {
                            //получаем нужное нам название  из заголовка
                            String link_hd = links.get(i);
                            //получаем имя файла из заголовка
                            Pattern pat = Pattern.compile("filename=\"?([\\w\\.]+)");//ищет шаблоны
                            // For attachment; filename="report_2.pdf" group 1 is report_2.pdf.
                            // Only letters, digits, underscores and dots are captured, so
                            // filename="my-doc.pdf" gives my. The first value that matches wins.
                            Matcher matcher = pat.matcher(link_hd);//передаем значение заголовка
                            if (matcher.find()) {
                                disposition = matcher.group(1); //присваиваем значение
                                break;
                            }
                        }
                    }
                    // получаем соединение с потоком
                    InputStream in = conn.getInputStream();
                    // проверяем на стрим данных
                    if (in != null) {
                        // тепер по кускам читаем и создаем нужный файл в нужной папке и присваиваем ему нужное название
                        if (Files.writeToFile(local_path + File.separator + disposition, in)) {
                            result.code = 0;
                            result.value = disposition;//имя сохранённого файла
                        } else {
                            result.code = 4;
                        }
                    } else {
                        Log.e(TAG, "error: response is null");
                        result.code = 3;
                    }
                } else {
                    // The reply is not read, and the actual status is not returned, only 2.
                    result.code = 2;
                }
            }
        } catch (final Exception ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
            result.obj = ex;
        }
        return result;
    }

    // Отправка запросов, где требуется и передаваемый объект и присылаемый
    public ReturnData makeRequest(String reqUrl) {
        // General function to make a Request to server
        ReturnData result = new ReturnData();
        // Codes: -1 when no token was found, 1 on any exception (stored in obj), 0 on a 200 reply
        // with the body text in value, and otherwise the HTTP status.
        result.code = -1;
        try {
            //получаем и расшифровываем  accessToken
            Context context = ProfileActivity.getContextOfApplication();
            // Unlike makeServiceCall, a null context throws here, and the catch turns that into
            // code 1.
            SharedPreferences saveRespOAuth = context.getSharedPreferences("resp", Context.MODE_PRIVATE);
            String resp = null;
            if (saveRespOAuth.contains("response")) {
                String temp = saveRespOAuth.getString("response", null);
                String[] data_temp = StringUtils.split(temp, " "); // разбиваем на массив
                // Same parsing as in makeServiceCallFile: the third space-separated piece, with
                // quotes and commas stripped.
                resp = data_temp[2].toString().replaceAll("[\",]", "");// 2 элемент - token, убираем спец символы
            }
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            // запрос выполняется только если токен получен
            if (resp != null) {
                // No Content-Type or Accept headers are set on this path, so the connection's
                // defaults apply.
                conn.setRequestProperty("Authorization", "Bearer " + resp);
                Log.d(TAG, "token sent");
                conn.setConnectTimeout(100000);
                conn.setReadTimeout(100000);
                System.out.println("Headers: " + conn.getRequestProperties().keySet());
                //или просто сейчас делаем запрос
                if (jsonObj != null) {
                    OutputStream os = conn.getOutputStream();
                    DataOutputStream wr = new DataOutputStream(os);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                    writer.write(jsonObj.toString());
                    writer.close();
                    wr.flush();
                    wr.close();
                    os.close();
                }
                if (jsonAr != null) {
                    OutputStream os = conn.getOutputStream();
                    DataOutputStream wr = new DataOutputStream(os);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                    writer.write(jsonAr.toString());
                    writer.close();
                    wr.flush();
                    wr.close();
                    os.close();
                }
                // ответ на запрос
                result.code = conn.getResponseCode();
                // если ответ получен успешно
                if (result.code == HttpURLConnection.HTTP_OK) {
                    // получаем соединение со входным потоком
                    InputStream in = new BufferedInputStream(conn.getInputStream());
                    // Reads the whole body; if the stream fails partway, the text read so far is
                    // kept.
                    result.value = convertStreamToString(in);
                    if (result.value != null)
                        result.code = 0;
                    else {
                        Log.d(TAG, String.format("code=%d", result.code));
                        result.value = "";
                    }
                }
            }
        } catch (final Exception ex) {
            // Set here so a failure can be told apart from -1, which means no token was found.
            result.code = 1;
            result.obj = ex;
        }
        return result;
    }

    /**
     * Reads line by line and appends '\n' after each line, so a body "a\r\nb" comes back as
     * "a\nb\n" and an empty body as "". It uses the platform default charset, closes the stream in
     * finally even when reading fails, and returns the text read up to the failure.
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
     * Reads one char at a time until -1 and returns the text with its line breaks as sent, or ""
     * for an empty stream. It does not close the stream, and it returns what it read before any
     * IOException.
     */
    private String convertStreamToStringNotNull(InputStream is) {
        String response = "";
        InputStreamReader isReader;
        try {
            isReader = new InputStreamReader(is);
            int ch = isReader.read();
            while (ch != -1) {
                response += (char) ch;
                ch = isReader.read();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}
