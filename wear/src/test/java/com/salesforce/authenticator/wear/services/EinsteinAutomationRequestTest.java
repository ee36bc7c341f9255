/*
 * Runs a whole Einstein automation exchange: the phone's /new_einstein_automation_request item
 * opens EinsteinAutomationRequestActivity, and approving puts a response for the phone. Once that
 * screen has finished, the same request path yields a notification, the cancel path removes it,
 * and an /account_details item makes the watch send a wearable_app_closed status message to the
 * phone.
 */
package com.salesforce.authenticator.wear.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.activities.EinsteinAutomationRequestActivity;
import com.talvatix.android.shared.util.DataClientUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.WatchStartApp;
import wearable.DataLayer;

/** The phone asks on the watch whether to automate sign-ins at a place (sdk.util.WearableUtils); the watch answers. */
@RunWith(RobolectricTestRunner.class)
public class EinsteinAutomationRequestTest {

    @Test
    public void theAnswerIsSentToThePhone() {
        Context context = RuntimeEnvironment.getApplication();
        WatchStartApp.start();
        // the data item WearableUtils.sendEinsteinAutomationRequest puts (no icon)
        DataMap request = new DataMap();
        request.putString("service_name", "Acme");
        request.putString("user_name", "ann@acme.com");
        request.putLong("timestamp", System.currentTimeMillis());
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, request, "/new_einstein_automation_request"));

        Activity screen = WatchStartApp.next();
        assertTrue(screen instanceof EinsteinAutomationRequestActivity);
        assertEquals("Acme", ((TextView) screen.findViewById(R.id.request_service_name)).getText().toString());
        screen.findViewById(R.id.approve_button).performClick();

        // sent reads back the last item the watch put at the response path and decodes its data
        // map.
        assertTrue(DataLayer.sent("/einstein_automation_request_response").getBoolean("einstein_automation_request_approved"));
        assertTrue(screen.isFinishing());

        // The app's screens are now behind: a request is a notification, which the phone's cancel
        // (WearableUtils.cancelEinsteinAutomationRequest) takes away, and the phone's accounts get "app closed".
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Bumps the timestamp so this request differs from the first one, which the watch has
        // already answered.
        request.putLong("timestamp", System.currentTimeMillis() + 1);
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, request, "/new_einstein_automation_request"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The cancel reuses the request's data map; only the path differs.
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, request, "/einstein_automation_request_cancel"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // An empty account list; with no screen of the app in front, the watch answers with a
        // message instead of listing accounts.
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, new DataMap(), "/account_details"));
        // The first recorded message the watch sent: the phone's node, the status path, then the
        // text.
        assertArrayEquals(new String[] {DataLayer.PHONE, "/wearable_app_status", "wearable_app_closed"}, DataLayer.messages.get(0));
    }
}
