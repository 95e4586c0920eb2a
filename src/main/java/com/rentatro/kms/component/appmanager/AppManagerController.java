package com.rentatro.kms.component.appmanager;

import android.app.Activity;
import android.content.Intent;

import com.rentatro.kms.component.appmanager.remote.config.ABTestCallBack;

import java.util.HashMap;

/**
 * Update check, downloads, remote config and app links. Here only the members the component
 * calls, plain: the jobs are the app manager's later work.
 */
public class AppManagerController {
    private static final AppManagerController sInstance = new AppManagerController();
    private Activity mActivity;
    private boolean mDownloadInView;

    public static AppManagerController instance() {
        return sInstance;
    }

    public void initAppManager(Activity activity) {
        mActivity = activity;
    }

    public boolean isDownloadInView() {
        return mDownloadInView;
    }

    public void setDownloadInView(boolean downloadInView) {
        mDownloadInView = downloadInView;
    }

    public void handleAppLinks(Intent intent) {
    }

    public String getRemoteConfigString(String key) {
        return "";
    }

    public int getRemoteConfigInt(String key) {
        return 0;
    }

    public boolean getRemoteConfigBoolean(String key) {
        return false;
    }

    public double getRemoteConfigDouble(String key) {
        return 0;
    }

    public long getRemoteConfigLong(String key) {
        return 0;
    }

    public float getRemoteConfigFloat(String key) {
        return 0;
    }

    public void getRemoteABTestObject(String key, ABTestCallBack callBack) {
    }

    public void fetchRemoteFile() {
    }

    public void download(String url, String filepath) {
    }

    public void download(String filepath) {
    }

    public void downloadWithInstall(String url, String filepath) {
    }

    public void downloadWithInstall(String filepath) {
    }

    public void openDownloadView(String url, String filepath) {
    }

    public void openDownloadView(String filepath) {
    }

    public void onGetVariantInfoSuccess(HashMap<String, Object> info) {
    }

    public void onGetVariantInfoFailed(int code, String msg) {
    }
}
