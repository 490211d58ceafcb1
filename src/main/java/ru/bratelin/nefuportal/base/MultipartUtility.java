package ru.bratelin.nefuportal.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST with a bearer token. Header fields and file parts are written
 * in the order they are added; finish() ends the body and reads the reply.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultipartUtility(String requestURL, String charset, String token) throws IOException {
        this.charset = charset;
        boundary = "----Boundary" + System.currentTimeMillis();

        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpConn.setRequestProperty("Authorization", "Bearer " + token);
    }

    /**
     * Adds a request header. Content-Length is left to the connection, which counts the whole
     * multipart body; a caller's value would describe only the file.
     */
    public void addHeaderField(String name, String value) {
        if ("Content-Length".equalsIgnoreCase(name)) {
            return;
        }
        httpConn.setRequestProperty(name, value);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        openBody();
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and reads the reply: code is the HTTP status, and on 200 obj is the
     * List&lt;String&gt; of the reply's lines.
     */
    public ReturnData finish() throws IOException {
        ReturnData returnData = new ReturnData();
        openBody();
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        try {
            int status = httpConn.getResponseCode();
            returnData.code = status;
            if (status == HttpURLConnection.HTTP_OK) {
                List<String> response = new ArrayList<String>();
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.add(line);
                    }
                } finally {
                    reader.close();
                }
                returnData.obj = response;
            }
        } finally {
            httpConn.disconnect();
        }
        return returnData;
    }

    /**
     * Opens the body on first use: opening it connects, and no header can be set after that.
     */
    private void openBody() throws IOException {
        if (writer == null) {
            outputStream = httpConn.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }
    }
}
