/*
 * Emits events through React Native's RCTDeviceEventEmitter, so JS receives them by event name on
 * DeviceEventEmitter listeners. The static send methods need no module instance.
 */
package com.rentatro.kms.component.module;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends native events to JS. Without a React context the event is logged and dropped.
 */
public class ComponentReactEventModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ComponentReactEvent";

    public ComponentReactEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds this module under this name in NativeModules.
        return "ComponentReactEventModule";
    }

    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Every event is logged, whether it is dropped or not.
        Log.d(TAG, "event " + eventName + " " + params + (reactContext == null ? " dropped: no React context" : ""));
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public static void sendEvents(ReactContext reactContext, HashMap<String, WritableMap> events) {
        // A HashMap keeps no order and holds one event per name, so events go out in no fixed
        // order.
        for (Map.Entry<String, WritableMap> event : events.entrySet()) {
            sendEvent(reactContext, event.getKey(), event.getValue());
        }
    }
}
