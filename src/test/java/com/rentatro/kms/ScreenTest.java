/*
 * Checks the screen events the host sends on a portrait 360x640 dp screen, then after rotation.
 * The first UPDATE_SCREEN_INFO and UPDATE_SAFE_INSET events are read from the events recorded
 * while HostApp is built; the rotation case switches the Robolectric qualifiers and passes the
 * controller a fresh Configuration.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Configuration;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void layoutAndRotationSendScreenSizeAndSafeInsets() {
        HostApp app = new HostApp();
        HashMap<String, Object> screen = app.events("UPDATE_SCREEN_INFO").get(0);
        assertEquals(360, screen.get("width"));
        // The test expects foldingState 1 for this portrait size and 0 after rotating to 640x360.
        assertEquals(1, screen.get("foldingState"));
        assertFalse(app.events("UPDATE_SAFE_INSET").isEmpty());
        assertEquals(0, app.events("UPDATE_SAFE_INSET").get(0).get("safeInsetTop"));

        RuntimeEnvironment.setQualifiers("w640dp-h360dp");
        // Changing the qualifiers does not notify the controller, so configurationChange is called
        // by hand; the newest event is then read from the end of the list.
        app.controller.configurationChange(new Configuration(app.activity.getResources().getConfiguration()));
        List<HashMap<String, Object>> screens = app.events("UPDATE_SCREEN_INFO");
        assertEquals(640, screens.get(screens.size() - 1).get("width"));
        assertEquals(0, screens.get(screens.size() - 1).get("foldingState"));
    }
}
