// Stand-in for React Native (the JS engine can't run here): the application-wide React context.
package com.facebook.react.bridge;

import android.content.Context;

import java.util.List;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /** Used by the host when it builds the packages' modules. */
    public void addNativeModules(List<NativeModule> nativeModules) {
        modules.addAll(nativeModules);
    }
}
