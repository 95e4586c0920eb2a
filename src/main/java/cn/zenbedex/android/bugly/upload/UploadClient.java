/*
 * Sends crash dumps and error logs to a report URL as plain-text POSTs tagged by a type query
 * parameter; both public methods share one POST routine that returns success as a boolean instead
 * of throwing.
 */
package cn.zenbedex.android.bugly.upload;

import cn.zenbedex.android.bugly.util.IoUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadClient {

    public static boolean uploadCrashDump(String url, String body) {
        return post(url + "?type=crash", body);
    }

    public static boolean uploadErrorLog(String url, String body) {
        return post(url + "?type=error", body);
    }

    /**
     * POSTs the body as plain text; true when the server answers 2xx.
     */
    private static boolean post(String url, String body) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.flush();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
