/*
 * Walks the one-tap login plug-in from init through pre-login to a verify that yields a token,
 * recording verify codes through Results. It also checks that the login page's drawables are
 * packaged with the app. The main looper is idled in steps, so the test can see which codes arrive
 * immediately and which arrive only after queued work runs.
 */
package com.belsalix.xsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-tap login keeps its init state in statics, so it has a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private final Results results = new Results();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneTapLoginInitPreLoginAndVerify() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.addCallback(results);
        PluginWrapper.initAllPlugins(activity);
        AgentManger.getInstance().initAllPlugins();
        InterfaceVerification verification = AgentManger.getInstance().getVerificationPlugin();
        // Called before the looper has run, this verify reports code 5 straight away.
        verification.verify();
        assertTrue(results.has("verify", 5));

        // Idling lets the queued init and pre-login finish; they report codes 0 and 9, and
        // isPreLogin becomes true.
        idle();
        assertTrue(results.has("verify", 0));
        assertTrue(results.has("verify", 9));
        assertTrue(verification.isPreLogin());
        // A verify after pre-login reports code 2 once idled and leaves a non-empty token.
        verification.verify();
        idle();
        assertTrue(results.has("verify", 2));
        assertFalse(verification.getVerificationToken().isEmpty());
        // The login page's art is among the app's drawables.
        for (String art : new String[]{"jverification_bg", "jverification_btn_onekey_login", "cb_chosen", "cb_unchosen"}) {
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
            // Resources.NotFoundException, so a missing drawable fails the test.
            assertNotNull(activity.getDrawable(activity.getResources().getIdentifier(art, "drawable", activity.getPackageName())));
        }
    }
}
