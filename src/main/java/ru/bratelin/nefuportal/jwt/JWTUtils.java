/*
 * Logs the header and body of a dot-separated JWT by Base64url-decoding its first two segments
 * into UTF-8 text. The third segment is never read.
 */
package ru.bratelin.nefuportal.jwt;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class JWTUtils {

    public static void decoded(String JWTEncoded) throws Exception {
        try {
            // A token with fewer than two segments raises ArrayIndexOutOfBoundsException, and that
            // exception propagates to the caller.
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
        } catch (UnsupportedEncodingException e) {
        }
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException{
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
