// Stand-in for React Native (the JS engine can't run here): a package of native modules.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public interface ReactPackage {
    /** Packages whose modules need the JS engine bring none here. */
    default List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
