package com.rentatro.kms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentatro.kms.component.AuthActionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    @Test
    public void playTimerCallsTheHostInForegroundAndIsKeptInBackground() throws Exception {
        HostApp app = new HostApp();
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        app.service.setNeedAntiAddiction(false);
        app.js.setPlayTimeAndStartTimer(0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.calls.contains("onAntiAddictionCallback"));
        assertFalse(app.service.isNeedAntiAddiction());

        app.controller.pause();
        app.calls.clear();
        app.js.setPlayTimeAndStartTimer(0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.calls.contains("onAntiAddictionCallback"));
        assertTrue(app.service.isNeedAntiAddiction());
    }
}
