/*
 * Checks the anti-addiction play timer against the host callback and the component's
 * need-anti-addiction flag. When the timer runs out with the game in the foreground, the host's
 * onAntiAddictionCallback is called and the flag is cleared. A stopped timer calls nothing. When
 * the timer runs out while paused, the flag stays set and the callback arrives only on resume.
 * Each wait sleeps in real time and then idles the main looper, so that work posted there has run
 * before the assertions.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentatro.kms.component.AuthActionCallback;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    @Test
    public void playTimerCallsTheHostInForegroundOrWhenBackAndStops() throws Exception {
        HostApp app = new HostApp();
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        // The component is a singleton that outlives tests, so the flag is cleared first to make
        // the later checks depend on this run alone.
        app.service.setNeedAntiAddiction(false);
        app.js.setPlayTimeAndStartTimer(0);
        // A timer of 0 ends almost at once; 300 ms is enough for it to post its work to the main
        // looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.calls.contains("onAntiAddictionCallback"));
        assertFalse(app.service.isNeedAntiAddiction());

        // A stopped timer does not fire.
        app.calls.clear();
        app.js.setPlayTimeAndStartTimer(1);
        app.js.stopPlayTimeTimer();
        // The 1300 ms sleep outlasts the timer of 1 set above, so a fire, had one happened, would
        // already have been posted.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.calls.contains("onAntiAddictionCallback"));

        // Ending in the background, it fires once when the game is back.
        app.controller.pause();
        app.js.setPlayTimeAndStartTimer(1);
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.calls.contains("onAntiAddictionCallback"));
        // In the background the timer leaves the flag set instead of calling the host.
        assertTrue(app.service.isNeedAntiAddiction());
        app.controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Exact list equality shows that resuming fires the callback once.
        assertEquals(List.of("onAntiAddictionCallback"), app.calls);
        assertFalse(app.service.isNeedAntiAddiction());
    }
}
