/*
 * Plays the phone's side of a sign-in request through DataLayer.fromPhone and checks how the watch
 * handles it. A request without a challenge opens VerificationRequestActivity, whose buttons put a
 * /authentication_request_response item carrying the request id and the choice. A request with a
 * challenge becomes a notification instead, the phone's cancel closes either form, and a request
 * that is too old by the watch's clock is dropped.
 */
package com.salesforce.authenticator.wear.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.activities.VerificationRequestActivity;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;
import com.talvatix.android.shared.util.DataClientUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import java.util.UUID;

import start.WatchStartApp;
import wearable.DataLayer;

/** A sign-in request the phone passes to the watch (sdk.util.WearableUtils), answered or cancelled there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The phone sends a request: the data item WearableUtils.sendAuthenticationRequest puts, with a red icon or none. */
    private UUID sendRequest(boolean challengeRequired, boolean icon) {
        // A random id for each request lets the answer be matched to the request it was sent for.
        UUID requestId = UUID.randomUUID();
        DataMap request = new DataMap();
        request.putString("request_id", requestId.toString());
        request.putString("action_name", "Log in");
        request.putString("device_name", "Chrome on Mac");
        request.putString("service_name", "Acme");
        request.putString("user_name", "ann@acme.com");
        request.putBoolean("automation_allowed", false);
        // true routes the request to a notification rather than a screen, as the second test
        // shows.
        request.putBoolean("challenge_required", challengeRequired);
        request.putBoolean("secure_device_required", false);
        // Stamped with the real wall clock; the watch compares it with its own adjusted clock,
        // which is how the last case of the second test turns out stale.
        request.putLong("timestamp", System.currentTimeMillis());
        if (icon) {
            // An 8x8 solid red PNG; NATIVE graphics mode makes the encoding here and the decoding
            // on the watch real, so pixel 0,0 read back must be Color.RED.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // Travels as an asset, which DataLayer keeps as a file named by its digest for the
            // watch's getFdForAsset.
            request.putAsset("request_icon", Asset.createFromBytes(png.toByteArray()));
        }
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, request, "/new_authentication_request"));
        return requestId;
    }

    /** WearableUtils.cancelAuthenticationRequest. */
    private void cancelRequest() {
        DataMap cancel = new DataMap();
        // Only a timestamp: the cancel names no request id.
        cancel.putLong("timestamp", System.currentTimeMillis());
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, cancel, "/authentication_request_cancel"));
    }

    @Test
    public void approveAndDenyAreSentToThePhone() {
        // One loop covers both choices; approve also decides whether the request carries an icon,
        // so each pass checks one of the two icon cases.
        for (boolean approve : new boolean[] {true, false}) {
            WatchStartApp.start();
            UUID requestId = sendRequest(false, approve);
            Activity screen = WatchStartApp.next();
            assertTrue(screen instanceof VerificationRequestActivity);
            assertEquals("ann@acme.com", ((TextView) screen.findViewById(R.id.request_user_name)).getText().toString());
            assertEquals("Log in", ((TextView) screen.findViewById(R.id.action)).getText().toString());
            // the icon the phone sent, or else the initials
            ImageView icon = screen.findViewById(R.id.custom_request_icon);
            TextView initials = screen.findViewById(R.id.default_request_service_icon);
            if (approve) {
                assertEquals(Color.RED, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
                assertEquals(View.GONE, initials.getVisibility());
            } else {
                assertEquals(View.GONE, icon.getVisibility());
                assertEquals(View.VISIBLE, initials.getVisibility());
            }

            screen.findViewById(approve ? R.id.approve_button : R.id.deny_button).performClick();

            // The last item the watch put at this path, so the second pass reads its own answer
            // rather than the first pass's.
            DataMap answer = DataLayer.sent("/authentication_request_response");
            assertEquals(requestId.toString(), answer.getString("request_id"));
            assertEquals(approve, answer.getBoolean("granted"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void cancelClosesTheRequestAndAStaleRequestIsDropped() {
        WatchStartApp.start();
        sendRequest(false, false);
        Activity screen = WatchStartApp.next();
        // The cancel arrives while the request screen is in front, and it closes that screen.
        cancelRequest();
        assertTrue(screen.isFinishing());

        // A request that needs a challenge is a notification (answered on the phone); the cancel takes it away.
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // A request with a challenge opens no screen and posts exactly one notification.
        sendRequest(true, false);
        assertNull(WatchStartApp.next());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        cancelRequest();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The watch's clock is 25 s past the phone's: the request is too old to show.
        WearableGlobalClock.setCurrentOffsetMillis(25_000);
        sendRequest(false, false);
        assertNull(WatchStartApp.next());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
