package com.belsalix.xsdk;

import android.content.Intent;

/**
 * Lifecycle events of the host activity. Plug-ins register one with PluginWrapper.addListener,
 * and the host activity forwards its lifecycle through the matching PluginWrapper methods.
 */
public interface PluginListener {

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
