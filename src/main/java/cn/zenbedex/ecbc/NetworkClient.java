/*
 * Posts JSON bodies over HTTP on one shared background thread and hands the outcome to a
 * ResultCallback. ClientConfig.init has to run before send, since send submits straight to the
 * executor init creates. With a single thread, requests go out one at a time in the order they
 * were sent, and each callback runs on that thread.
 */
package cn.zenbedex.ecbc;

import cn.zenbedex.ecbc.net.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkClient {

    public static class ClientConfig {

        static final int TIMEOUT = 10000;
        static ExecutorService executor;

        /**
         * Starts the thread the requests run on, once.
         */
        public static synchronized void init() {
            // A repeat call keeps the existing executor, so requests are never spread over several
            // threads.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
        }
    }

    /**
     * POSTs the JSON body on the client's thread; the callback runs there too, with the answer's
     * body on 2xx and a message otherwise.
     */
    public static void send(final String url, final String body, final ResultCallback callback) {
        // Throws NullPointerException when ClientConfig.init has not run yet, because executor is
        // still null.
        ClientConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(ClientConfig.TIMEOUT);
                    connection.setReadTimeout(ClientConfig.TIMEOUT);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Outside 200 to 299 the answer's body is not read; a 404 reaches the callback
                    // as "HTTP 404".
                    if (code < 200 || code >= 300) {
                        callback.onFailure("HTTP " + code);
                        return;
                    }
                    callback.onSuccess(read(connection.getInputStream()));
                } catch (Exception e) {
                    // Any exception, from the URL, the write or the read, becomes a failure
                    // carrying its toString text.
                    callback.onFailure(String.valueOf(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Collects raw bytes and decodes UTF-8 only at the end, so a multi-byte character split
        // across two buffers is still decoded whole.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
