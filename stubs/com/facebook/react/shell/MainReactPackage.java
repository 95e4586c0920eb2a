// Stand-in for React Native (the JS engine can't run here): React Native's own modules.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
    private final MainPackageConfig mConfig;

    public MainReactPackage(MainPackageConfig config) {
        mConfig = config;
    }
}
