package com.zs.ar_stethoscopy.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Downloads the text at url (GET, read as UTF-8). Returns null when the request fails or the
     * server does not answer 2xx. It blocks, so call it off the main thread.
     */
    public static String downloadText(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                KLog.e(TAG, "download failed, http " + code + ": " + url);
                return null;
            }
            InputStream is = conn.getInputStream();
            return StringUtil.convertStreamToString(is);
        } catch (IOException | RuntimeException e) {
            KLog.e(TAG, "download failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
