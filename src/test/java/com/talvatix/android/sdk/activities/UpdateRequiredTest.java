/*
 * A Robolectric test registers the app with the server, raises the server's minimum version and
 * delivers a pairing push by hand to the messaging service. It then drains the recorded activity
 * starts, expects the last one to be UpdateRequiredActivity, builds that screen and clicks the
 * dialog button with the update text. It checks the store intent that click starts and that the
 * screen finishes. withText finds the button by its text in the dialog's view tree.
 */
package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.push.TalvatixFcmMessagingService;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Model.PushMessage;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import static start.StartApp.await;

/** A push for a request that needs a newer app opens the update screen, whose button leads to the store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class UpdateRequiredTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer(server);
    }

    @Test
    public void pushFromAServerThatNeedsANewerAppOpensTheUpdateScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(3); // splash, home, onboarding tour: registration with push token
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);

        // Set before the request is queued, so the push it leads to comes from a server that
        // demands a newer app.
        server.setMinimumVersion("9"); // this app handles level 8 ("hank")
        server.queuePairingRequest(prefs.getAuthenticatorId(), "Acme", "ada@example.com");
        // The newest push message belongs to the pairing request just queued.
        List<PushMessage> pushes = server.pushMessages();
        // The service is built and started directly with the push's data map, as a delivered
        // message would arrive; startCommand passes no flags and start id 1.
        Robolectric.buildService(TalvatixFcmMessagingService.class,
                FirebaseMessagingService.newMessageIntent(app, pushes.get(pushes.size() - 1).data())).create().startCommand(0, 1);
        Intent update = null;
        // Every recorded start is popped and only the last kept, so starts left from start-up
        // cannot hide the update screen; with none recorded, update stays null and the next line
        // throws.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) update = i;
        assertEquals(UpdateRequiredActivity.class.getName(), update.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(UpdateRequiredActivity.class, update).setup().get();
        // The update screen shows its content as a dialog; getLatestDialog returns the one shown
        // last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // withText returns null when no view has that text, and the click then throws
        // NullPointerException.
        withText(dialog.getWindow().getDecorView(), screen.getString(R.string.update_app)).performClick();
        assertEquals("market://details?id=com.talvatix.android", shadowOf(app).getNextStartedActivity().getDataString());
        // After the store intent is started, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth-first search: a view is tested before its children, and children in index order, so
     * the first matching TextView (Button is one) wins; contentEquals compares characters, so
     * styled text matches; null when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
