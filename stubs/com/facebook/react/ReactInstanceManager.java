// Stand-in for React Native (the JS engine can't run here): the React instance: it builds the packages'
// native modules into one React context at once, where the real one loads the JS bundle first.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mContext;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            mContext.addNativeModules(reactPackage.createNativeModules(mContext));
        }
    }

    public ReactContext getCurrentReactContext() {
        return mContext;
    }
}
