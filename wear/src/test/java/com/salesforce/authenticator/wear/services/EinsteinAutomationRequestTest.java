package com.salesforce.authenticator.wear.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

        assertTrue(DataLayer.sent("/einstein_automation_request_response").getBoolean("einstein_automation_request_approved"));
        assertTrue(screen.isFinishing());
    }
}
