package com.rentatro.kms.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Lifecycle of the host activity, as the host forwards it to CoreWrapper.
 */
public interface ActivityListener {
    void onStop();

    void onRestart();

    void onPause();

    void onNewIntent(Intent intent);

    void onResume();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration config);
}
