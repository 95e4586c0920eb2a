package com.rentatro.kms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belsalix.app.MainActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.module.ComponentReactModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;

/** The host app started as on a device; JS is played by the tests through the module. */
class HostApp {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final ComponentService service = ComponentService.getInstance();
    final ReactContext react = service.getCurrentReactContext();
    final ComponentReactModule js = react.getNativeModule(ComponentReactModule.class);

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
