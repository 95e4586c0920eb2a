/*
 * Static helpers with no shared state: read a whole stream into one string, show a one-button
 * alert, run chmod as a separate process, and turn a delimited key=value string into a JSONObject.
 * The stream, chmod and JSON helpers catch their own exceptions and print the stack trace.
 */
package com.belsalix.xsdk.alipay;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BaseHelper {

    public static String convertStreamToString(InputStream is)
    {
        // Decodes with the platform default charset, and readLine drops line endings, so lines are
        // joined with no separator. On an IOException the text read so far is returned, and the
        // stream is closed either way.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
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

    public static void log(String tag, String msg) {
    }

    /**
     * 描述：弹框.
     */
    public static void showDialog(final Activity act, String title, String msg, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * 描述：调整文件权限
     */
    public static void chmod(String permission, String path) {
        try {
            String[] command = {"chmod", permission, path};
            Runtime runtime = Runtime.getRuntime();
            // Starts the process and returns without waiting for it to finish.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：字符转JSON.
     */
    public static JSONObject string2JSON(String str, String split) {
        JSONObject json = new JSONObject();
        try {
            // split takes a regular expression. Each entry's key is the text before its first '='
            // and the value is everything after it, so with split "&" the string "a=1&b=x=y" gives
            // a:"1" and b:"x=y". An entry with no '=' throws, and the pairs put before it are
            // still returned.
            String[] arrStr = str.split(split);
            for (int i = 0; i < arrStr.length; i++) {
                String[] arrKeyValue = arrStr[i].split("=");
                json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
