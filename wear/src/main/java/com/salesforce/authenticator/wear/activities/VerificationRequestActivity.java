/*
 * Shows one verification request on the watch and sends the user's approve or deny answer back to
 * the phone over the Wearable data layer. onCreate reads the request from a serialized intent
 * extra. It then waits for the WatchViewStub to inflate before filling in text, choosing the icon
 * and wiring the buttons, because those views do not exist until then. The automation flag is
 * shared between the switch listener and the response payload. While resumed, the activity also
 * listens for data changes and closes itself when a cancellation item arrives.
 */
package com.salesforce.authenticator.wear.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.data.VerificationRequest;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;
import com.talvatix.android.shared.util.DataClientUtils;
import app.util.FontApplier;
import app.util.DisplayText;

import java.util.Iterator;

/**
 * The VerificationRequestActivity is responsible for rendering a verification request and handling
 * the authentication or rejection of the verification request.
 */

public class VerificationRequestActivity extends Activity implements DataClient.OnDataChangedListener {

    private static final String LOG_TAG = VerificationRequestActivity.class.getSimpleName();
    /**
     * Starts false and is changed only by the automation switch; its value at the moment of
     * answering is what goes into the response.
     */
    private boolean isAutomationRequested = false;

    /**
     * Assigned once in onCreate from the intent extra; every view helper reads it, so they must
     * run only after onCreate has set it.
     */
    private VerificationRequest verificationRequest;

    private void addOnClickListenerToResponseButtons() {
        // Add an OnClickListener for the "Deny" and "Approve" buttons.
        findViewById(R.id.deny_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResponseToMobile(false);
            }
        });

        findViewById(R.id.approve_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResponseToMobile(true);
            }
        });

        // If automation is not supported, hide the automations views
        if (!verificationRequest.isAutomationAllowed()) {
            findViewById(R.id.automation_details).setVisibility(View.GONE);
        }
        final ImageView automationSwitch = (ImageView) findViewById(R.id.automation_switch);
        automationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and swaps the image, so the picture shown always matches
                // the value that will be sent.
                if (!isAutomationRequested) {
                    isAutomationRequested = true;
                    automationSwitch.setImageResource(R.drawable.automation_on);
                } else {
                    isAutomationRequested = false;
                    automationSwitch.setImageResource(R.drawable.automation_off);
                }
            }
        });
    }

    /**
     * Copies the four request strings into their text views; it needs the inflated stub layout, so
     * it is called only from onLayoutInflated.
     */
    private void addRequestTextToView() {
        ((TextView)findViewById(R.id.action)).setText(verificationRequest.getActionName());
        ((TextView)findViewById(R.id.request_device_name)).setText(verificationRequest.getDeviceName());
        ((TextView)findViewById(R.id.request_user_name)).setText(verificationRequest.getUserName());
        ((TextView)findViewById(R.id.request_service_name)).setText(verificationRequest.getServiceName());
    }

    /**
     * Builds the answer payload and sends it under a fixed response path. For example, tapping
     * Approve with the switch on sends the request UUID as a string, granted=true and
     * automation_requested=true.
     */
    private void sendResponseToMobile(boolean wasApproved) {
        DataMap requestResponse = new DataMap();

        requestResponse.putString("request_id", verificationRequest.getRequestId().toString());
        requestResponse.putBoolean("granted", wasApproved);
        requestResponse.putBoolean("automation_requested", isAutomationRequested);
        requestResponse.putLong("timestamp", WearableGlobalClock.getDate().getTime()); // Gets current time w/ clock offset

        DataClientUtils.sendDataToDataLayer(this, requestResponse, "/authentication_request_response");

        // Close the VerificationRequestActivity once a mobile response has been sent.
        finish();
    }

    /**
     * Shows exactly one of two icon views: a decoded bitmap when the request carried icon bytes,
     * otherwise a text badge of initials built from the service and user names, hiding the other
     * view in each case.
     */
    private void setRequestIcon() {
        byte[] requestIcon = verificationRequest.getRequestIcon();
        if(requestIcon != null) {
            Bitmap iconBitmap = BitmapFactory.decodeByteArray(requestIcon, 0, requestIcon.length);
            ImageView iconHolder = (ImageView) findViewById(R.id.custom_request_icon);
            iconHolder.setImageBitmap(iconBitmap);
            TextView iconTextHolder = (TextView) findViewById(R.id.default_request_service_icon);
            iconTextHolder.setVisibility(View.GONE);
        } else {
            String iconText = DisplayText.initials(verificationRequest.getServiceName(), verificationRequest.getUserName());
            TextView iconTextHolder = (TextView) findViewById(R.id.default_request_service_icon);
            iconTextHolder.setText(iconText);
            ImageView iconHolder = (ImageView) findViewById(R.id.custom_request_icon);
            iconHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the stub is looked up below.
        setContentView(R.layout.verification_request);

        // Load VerificationRequest from intent extras
        verificationRequest = (VerificationRequest) getIntent().getExtras().getSerializable("verification_request");

        // Applies the custom font and fills in the request views once the stub
        // has been inflated.
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.stub_verification_request);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // Order inside the callback: fonts are applied first, then text, icon and buttons,
                // and all of them need the inflated views.
                FontApplier.applyFontsTo(findViewById(R.id.stub_verification_request));
                addRequestTextToView();
                setRequestIcon();
                addOnClickListenerToResponseButtons();
            }
        });
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Only items of type 1 (DataEvent.TYPE_CHANGED) are checked. A changed item on the
        // cancellation path closes the screen without sending any answer, and the item's contents
        // are not inspected.
        for (Iterator iterator = dataEventBuffer.iterator(); iterator.hasNext();) {
            DataEvent event = (DataEvent) iterator.next();
            if (event.getType() == 1) {
                String path = event.getDataItem().getUri().getPath();
                if (path != null && path.equals("/authentication_request_cancel")) {
                    // Stop the activity
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means cancellation events reach this screen
        // only while it is in the foreground.
        Wearable.getDataClient(this).addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Wearable.getDataClient(this).removeListener(this);
    }
}
