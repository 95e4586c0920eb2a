/*
 * Each forwarded callback first lets Activity do its own work through super, then passes the event
 * on, to PluginWrapper before CoreWrapper where both get it. Permission results go only to the
 * plug-ins, and configuration changes go to ComponentService and the core but not to the plug-ins.
 * onCreate sets up CoreWrapper and ComponentService, which every later callback relies on.
 */
package com.belsalix.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belsalix.xsdk.PluginWrapper;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.core.CoreWrapper;

/**
 * The host app's launch activity: starts the KMS core and the component (which loads the
 * plug-ins) and forwards its lifecycle to both.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreWrapper.init(this);
        ComponentService.getInstance().initComponentService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the play-time check, so onAntiAddictionCallback runs while the service
        // already counts the game as in the foreground.
        ComponentService.getInstance().setForeground(true);
        // A play-time limit that ended in the background is acted on when the game is back.
        if (ComponentService.getInstance().isNeedAntiAddiction()) {
            // Cleared before the callback, so a later resume does not run it again for the same
            // pending limit.
            ComponentService.getInstance().setNeedAntiAddiction(false);
            ComponentService.getInstance().onAntiAddictionCallback();
        }
        PluginWrapper.onResume();
        CoreWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, mirroring onResume, so the service counts the game as in the background
        // while the wrappers pause.
        ComponentService.getInstance().setForeground(false);
        PluginWrapper.onPause();
        CoreWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginWrapper.onStop();
        CoreWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginWrapper.onRestart();
        CoreWrapper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginWrapper.onDestroy();
        CoreWrapper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached instead of onCreate when a launch mode reuses this running activity, so the new
        // intent has to be passed on here.
        PluginWrapper.onNewIntent(intent);
        CoreWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
        CoreWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ComponentService.getInstance().onConfigurationChanged(newConfig);
        CoreWrapper.onConfigurationChanged(newConfig);
    }
}
