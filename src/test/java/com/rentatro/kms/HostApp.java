package com.rentatro.kms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belsalix.app.MainActivity;
import com.belsalix.xsdk.AgentManger;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.module.ComponentReactModule;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host app started as on a device; JS is played by the tests through the module. */
class HostApp {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    final ComponentService service = ComponentService.getInstance();
    final ReactContext react = service.getCurrentReactContext();
    final ComponentReactModule js = react.getNativeModule(ComponentReactModule.class);
    /** Calls the host callbacks and the test plug-ins received, as "name[args]". */
    final List<String> calls = new ArrayList<>();

    /** A plug-in of the given kinds named name, recording its calls; it supports every function. */
    @SuppressWarnings("unchecked")
    <T> T plugin(String name, Class<?>... kinds) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), kinds, (proxy, m, args) -> {
            calls.add(m.getName() + (args == null ? "" : Arrays.deepToString(args)));
            switch (m.getName()) {
                case "getPluginName": return name;
                case "isSupportFunction": case "isLoggedIn": return true;
                case "getOrderInfoByOrderNo": return new HashMap<>(Map.of("status", "1"));
                default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
            }
        });
    }

    /** Sets the one plug-in AgentManger hands out for a kind, as loading it from config would. */
    static void setPlugin(String field, Object plugin) throws Exception {
        Field f = AgentManger.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(AgentManger.getInstance(), plugin);
    }

    /** A host callback of the given interface, recording its calls. */
    <T> T callback(Class<T> kind) {
        return plugin("host", kind);
    }

    /** A map as JS sends it: key, value, key, value... (numbers as Double). */
    static WritableMap map(Object... kv) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Double) map.putDouble((String) kv[i], (Double) kv[i + 1]);
            else if (kv[i + 1] instanceof Boolean) map.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else map.putString((String) kv[i], (String) kv[i + 1]);
        }
        return map;
    }

    /** Whether the component's React root view shows over the game. */
    boolean viewShown() {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ReactRootView && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Data of every event of that name native code emitted to JS, after running posted work. */
    List<HashMap<String, Object>> events(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        List<HashMap<String, Object>> found = new ArrayList<>();
        for (ReactContext.Event e : react.emittedEvents) {
            if (e.name.equals(name)) {
                found.add(((ReadableMap) e.data).toHashMap());
            }
        }
        return found;
    }
}
