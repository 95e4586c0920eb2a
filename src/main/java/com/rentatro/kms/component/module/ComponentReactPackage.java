/*
 * Gives React Native the component's two native modules, made anew for each
 * ReactApplicationContext it passes in.
 */
package com.rentatro.kms.component.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ComponentReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ComponentReactModule(reactContext));
        // This instance isn't needed for sending, since the event module's send methods are
        // static.
        modules.add(new ComponentReactEventModule(reactContext));
        return modules;
    }
}
