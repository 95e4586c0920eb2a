/*
 * Works as one process-wide controller, and initAppManager must run first, since file paths, the
 * stored config and UI-thread posts all use the activity it keeps. Events to JS take one of two
 * routes: sendOrQueueEvent hands early events to ComponentService, while sendOrKeepEvent holds
 * them in sKeptEvents until sendKeptEvents flushes them. A/B asks are paired with answers only by
 * order, through mABTestCallBacks. Download progress goes to ComponentService's view and failures
 * go to the host's AppManagerCallback. With install set, the finished file goes to the package
 * installer.
 */
package com.rentatro.kms.component.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rentatro.kms.component.AppManagerCallback;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.appmanager.remote.config.ABTestCallBack;
import com.rentatro.kms.component.module.ComponentReactEventModule;
import com.rentatro.kms.core.CoreWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Update check, downloads, remote config and app links. Downloads and the remote config fetch
 * run on one background thread; their results come back on the UI thread. The remote config is
 * read from the KMS config's {@value #REMOTE_CONFIG_URL} and kept in the app's files as
 * {@value #REMOTE_CONFIG_FILE}, so the getters answer from the last fetch after a restart.
 */
public class AppManagerController {
    private static final String TAG = "AppManagerController";
    /**
     * This is the key of the config URL in CoreWrapper.getKmsConfig().
     */
    public static final String REMOTE_CONFIG_URL = "RemoteConfigUrl";
    static final String REMOTE_CONFIG_FILE = "kms_remote_config.json";
    private static final AppManagerController sInstance = new AppManagerController();
    /**
     * With a single thread, downloads and config fetches run one at a time in the order they were
     * submitted, so a second download waits until the first ends.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private Activity mActivity;
    /**
     * openDownloadView sets this, and otherwise only initAppManager and setDownloadInView change
     * it.
     */
    private boolean mDownloadInView;
    /**
     * Volatile because the fetch thread swaps in a new object while getters read on other threads.
     * The object is replaced whole and never edited, so a reader sees either the old config or the
     * new one.
     */
    private volatile JSONObject mRemoteConfig = new JSONObject();
    /** A/B value askers waiting for the React side, answered in the order asked. */
    private final ArrayDeque<ABTestCallBack> mABTestCallBacks = new ArrayDeque<>();
    /** Asks and app links made before React Native is ready, in the order made. */
    private static final ArrayList<Runnable> sKeptEvents = new ArrayList<>();

    public static AppManagerController instance() {
        return sInstance;
    }

    public void initAppManager(Activity activity) {
        mActivity = activity;
        mDownloadInView = false;
        try {
            // A missing file, or one that isn't a JSON object, leaves an empty config, so every
            // getter returns its default until a fetch succeeds.
            mRemoteConfig = new JSONObject(new String(Files.readAllBytes(remoteConfigFile().toPath()),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            mRemoteConfig = new JSONObject();
        }
    }

    public boolean isDownloadInView() {
        return mDownloadInView;
    }

    public void setDownloadInView(boolean downloadInView) {
        mDownloadInView = downloadInView;
    }

    /** Sends an event to the React side, or queues it until React Native is ready. */
    public static void sendOrQueueEvent(String eventName, WritableMap params) {
        ComponentService service = ComponentService.getInstance();
        if (service.isReactNativeInit()) {
            ComponentReactEventModule.sendEvent(service.getCurrentReactContext(), eventName, params);
        } else {
            service.setEvent(eventName, params);
        }
    }

    /**
     * Sends an event to the React side; before React Native is ready it is kept with every other
     * one sent this way, and all go in the order made once it is (see sendKeptEvents).
     */
    static void sendOrKeepEvent(String eventName, WritableMap params) {
        // The context is looked up when the Runnable runs, so a kept event uses the context that
        // is current at flush time.
        Runnable send = () -> ComponentReactEventModule.sendEvent(
                ComponentService.getInstance().getCurrentReactContext(), eventName, params);
        synchronized (sKeptEvents) {
            // A non-empty list means a flush is still due. Queueing behind it stops a new event
            // from overtaking older kept ones once React Native is ready.
            if (!ComponentService.getInstance().isReactNativeInit() || !sKeptEvents.isEmpty()) {
                sKeptEvents.add(send);
                return;
            }
        }
        send.run();
    }

    /** Called when React Native is ready. */
    public static void sendKeptEvents() {
        synchronized (sKeptEvents) {
            // Sends run under the lock, so a sendOrKeepEvent on another thread waits, then finds
            // the list empty and sends after all the kept events.
            for (Runnable send : sKeptEvents) {
                send.run();
            }
            sKeptEvents.clear();
        }
    }

    public void handleAppLinks(Intent intent) {
        // Intents without data, such as a plain launch, send nothing.
        if (intent == null || intent.getData() == null) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("Url", intent.getData().toString());
        sendOrKeepEvent("APP_MANAGER_NATIVE_APP_LINKS", params);
    }

    public String getRemoteConfigString(String key) {
        // A missing key gives "", 0 or false, and org.json coerces where it can, so {"n":"12"}
        // gives 12 from getRemoteConfigInt.
        return mRemoteConfig.optString(key, "");
    }

    public int getRemoteConfigInt(String key) {
        return mRemoteConfig.optInt(key, 0);
    }

    public boolean getRemoteConfigBoolean(String key) {
        return mRemoteConfig.optBoolean(key, false);
    }

    public double getRemoteConfigDouble(String key) {
        return mRemoteConfig.optDouble(key, 0);
    }

    public long getRemoteConfigLong(String key) {
        return mRemoteConfig.optLong(key, 0);
    }

    public float getRemoteConfigFloat(String key) {
        // The cast narrows the double to float, which keeps about seven significant digits.
        return (float) mRemoteConfig.optDouble(key, 0);
    }

    /** Asks the React side for the variant of key; its answer comes to onGetVariantInfo*. */
    public void getRemoteABTestObject(String key, ABTestCallBack callBack) {
        // The asker is queued before the event goes out, so an answer never finds an empty queue.
        // The nth answer goes to the nth asker, whatever key it was for.
        synchronized (mABTestCallBacks) {
            mABTestCallBacks.add(callBack);
        }
        WritableMap params = Arguments.createMap();
        params.putString("Key", key);
        sendOrKeepEvent("APP_MANAGER_NATIVE_GET_VARIANT_INFO", params);
    }

    public void fetchRemoteFile() {
        // The URL and the file are resolved on the calling thread before the task is queued.
        String url = CoreWrapper.getKmsConfig().get(REMOTE_CONFIG_URL);
        File file = remoteConfigFile();
        sExecutor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // On a non-200 reply or any other failure, the old config stays both in memory and
                // on disk.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                byte[] body;
                try (InputStream in = conn.getInputStream()) {
                    body = in.readAllBytes();
                }
                // Parsing happens before writing, so a body that isn't a JSON object throws and is
                // never saved.
                mRemoteConfig = new JSONObject(new String(body, StandardCharsets.UTF_8));
                // The new config serves the getters at once, and the file lets the next
                // initAppManager start from it.
                Files.write(file.toPath(), body);
            } catch (Exception e) {
                Log.e(TAG, "remote config fetch from " + url + " failed", e);
            }
        });
    }

    public void download(String url, String filepath) {
        download(url, filepath, false);
    }

    /** The one-argument forms get the file's URL (JS's startDownloadApk) and save it in the app's files. */
    public void download(String url) {
        // A URL whose path ends in files/game.apk saves to download/game.apk under the app's files
        // directory, and the query string is not part of the name.
        download(url, defaultPath(url), false);
    }

    public void downloadWithInstall(String url, String filepath) {
        download(url, filepath, true);
    }

    public void downloadWithInstall(String url) {
        download(url, defaultPath(url), true);
    }

    public void openDownloadView(String url, String filepath) {
        mDownloadInView = true;
        ComponentService.getInstance().showDownloadView();
        downloadWithInstall(url, filepath);
    }

    public void openDownloadView(String url) {
        openDownloadView(url, defaultPath(url));
    }

    public void onGetVariantInfoSuccess(HashMap<String, Object> info) {
        // Each answer takes the oldest waiting asker, and an answer with no asker waiting is
        // dropped.
        ABTestCallBack callBack = nextABTestCallBack();
        if (callBack != null) {
            callBack.onSuccess(info);
        }
    }

    public void onGetVariantInfoFailed(int code, String msg) {
        ABTestCallBack callBack = nextABTestCallBack();
        if (callBack != null) {
            callBack.onFailed(code, msg);
        }
    }

    private ABTestCallBack nextABTestCallBack() {
        synchronized (mABTestCallBacks) {
            return mABTestCallBacks.poll();
        }
    }

    private File remoteConfigFile() {
        return new File(mActivity.getFilesDir(), REMOTE_CONFIG_FILE);
    }

    private String defaultPath(String url) {
        return new File(new File(mActivity.getFilesDir(), "download"), Uri.parse(url).getLastPathSegment()).getPath();
    }

    /** Fetches url to filepath; progress goes to the view (shown only while a download is in it). */
    private void download(String url, String filepath, boolean install) {
        // The activity is captured at submit time, so a later initAppManager doesn't change where
        // this download's UI posts go.
        Activity activity = mActivity;
        sExecutor.execute(() -> {
            // The code stays -1 for failures that have no HTTP status, such as a bad URL or a
            // broken stream.
            int code = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    code = conn.getResponseCode();
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // This is -1 when the server sends no length.
                long total = conn.getContentLengthLong();
                File file = new File(filepath);
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // done * 100 is computed in long, so large files don't overflow: 500,000
                        // of 2,000,000 bytes gives 25. When the length is unknown, progress stays
                        // 0.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the percentage changes sends at most 101 updates (0 to
                        // 100), however many reads there are.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // Each post gets a fresh map, because the UI thread reads it later.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("progress", progress);
                            activity.runOnUiThread(() ->
                                    ComponentService.getInstance().sendDownloadProgressIntoView(params));
                        }
                    }
                }
                // Install is posted only after the try block has closed the file, so the installer
                // opens the complete file.
                if (install) {
                    activity.runOnUiThread(() -> install(activity, file));
                }
            } catch (Exception e) {
                Log.e(TAG, "download of " + url + " failed", e);
                // The code is copied to an effectively final local for the lambda, and
                // e.getMessage() may be null.
                int failCode = code;
                activity.runOnUiThread(() -> {
                    AppManagerCallback callback = ComponentService.getInstance().getAppManagerCallback();
                    if (callback != null) {
                        callback.onDownloadFailed(failCode, e.getMessage());
                    }
                });
            }
        });
    }

    /** Hands the file to the package installer through the app's FileProvider. */
    private static void install(Activity activity, File file) {
        // The authority is the package name plus .kms.fileprovider. getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority covers the file's
        // directory.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".kms.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
