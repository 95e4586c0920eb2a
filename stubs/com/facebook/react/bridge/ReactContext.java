// Stand-in for React Native (the JS engine can't run here): the context JS runs in. It holds the
// native modules the packages built, and keeps every event native code emits to JS in
// emittedEvents, where the host's JS side reads them; JS answers by calling the modules.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    /** One event emitted to JS. */
    public static class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    public final List<Event> emittedEvents = new ArrayList<>();
    final List<NativeModule> modules = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (name, data) -> emittedEvents.add(new Event(name, data));
        return jsInterface.cast(emitter);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : modules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }
}
