/*
 * Builds the list of React Native packages the host registers, and hands out one shared instance
 * through getInstance. getInstance stores the activity in a static field and then touches the
 * holder class, whose initializer runs the activity constructor once. Only that constructor fills
 * the list.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.module.ComponentReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.zoontek.rnlocalize.RNLocalizePackage;

import java.util.ArrayList;
import java.util.Arrays;

import org.pgsqlite.SQLitePluginPackage;

public class ComponentPackageList {
    /**
     * getPackages returns this same list object, so any change a caller makes is seen by every
     * holder of the instance.
     */
    private final ArrayList<ReactPackage> packages = new ArrayList<ReactPackage>();
    private MainPackageConfig mConfig;

    public ComponentPackageList(ReactNativeHost reactNativeHost) {
        this(reactNativeHost, null);
    }

    /**
     * Keeps the config but adds no packages, so an instance built here, or by the Application
     * constructor, has an empty list.
     */
    public ComponentPackageList(ReactNativeHost reactNativeHost, MainPackageConfig config) {
        mConfig = config;
    }

    public ComponentPackageList(Application application) {
        this(application, null);
    }

    public ComponentPackageList(Application application, MainPackageConfig config) {
        mConfig = config;
    }

    public ComponentPackageList(Activity activity) {
        this(activity, null);
    }

    /**
     * Set on every getInstance call, but read only once, when the holder class first initializes.
     */
    private static Activity sActivity;

    public ComponentPackageList(Activity activity, MainPackageConfig config) {
        mConfig = config;

        // The CodePush deployment key and server URL are looked up by name in ComponentService's
        // config. The activity must be non-null, since its application context is read here.
        packages.addAll(Arrays.<ReactPackage>asList(
                new MainReactPackage(mConfig),
                new RNGestureHandlerPackage(),
                new RNFSPackage(),
                new SafeAreaContextPackage(),
                new RNScreensPackage(),
                new SQLitePluginPackage(),
                new RNCWebViewPackage(),
                new AsyncStoragePackage(),
                new RNLocalizePackage(),
                new ComponentReactPackage(),
                new CodePush(
                        ComponentService.getInstance().getKmsConfigParams("CodePushDeploymentKey"),
                        activity.getApplicationContext(), false,
                        ComponentService.getInstance().getKmsConfigParams("CodePushServerUrl"),
                        ComponentService.VERSION
                )
        ));
    }

    public static ComponentPackageList getInstance(Activity activity) {
        // An activity passed after the first call does not change the returned instance, which
        // keeps the packages built from the first one.
        sActivity = activity;
        return SingletonHolder.INSTANCE;
    }

    public ArrayList<ReactPackage> getPackages() {
        return packages;
    }

    // Built once, on first use, with the activity last passed to getInstance
    private static class SingletonHolder {
        private static final ComponentPackageList INSTANCE = new ComponentPackageList(sActivity);
    }
}
