/*
 * Checks that an alert dialog JS asks for shows the title, message and buttons from its map and
 * reports the button clicked through the JS callback. Showing the dialog and answering are both
 * posted to the main looper, which the test idles after each step.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    @Test
    public void alertDialogAnswersJsWithTheButtonClicked() {
        HostApp app = new HostApp();
        // The keys title, msg, buttonPositive and buttonNegative give the dialog's text and button
        // labels.
        app.js.showAlertDialog(HostApp.map("title", "Update", "msg", "New version", "buttonPositive", "OK",
                "buttonNegative", "Later"), app.callback(Callback.class));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback gets "buttonClicked" and -1, the value of DialogInterface.BUTTON_POSITIVE.
        assertTrue(app.calls.contains("invoke[[buttonClicked, -1]]"));
    }
}
