/*
 * Shows the service and user named in the launching intent, with an icon decoded from its bytes
 * when one is given, and turns a tap on approve or deny into a single data item sent to the phone,
 * after which the screen closes.
 */
package com.salesforce.authenticator.wear.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.utilities.WearableConstants;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;
import com.talvatix.android.shared.DataApiConstants;
import com.talvatix.android.shared.util.DataClientUtils;

/**
 * Asks whether to turn on Einstein automation for the account the phone names, and sends the answer back to the
 * phone over the Data Layer.
 */
public class EinsteinAutomationRequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.einstein_automation_request);

        ((TextView) findViewById(R.id.request_service_name)).setText(getIntent().getStringExtra(WearableConstants.SERVICE_NAME));
        ((TextView) findViewById(R.id.request_user_name)).setText(getIntent().getStringExtra(WearableConstants.USERNAME));
        byte[] icon = getIntent().getByteArrayExtra(WearableConstants.SERVICE_ICON);
        // The icon extra is optional; without it the image view keeps whatever the layout gives
        // it.
        if (icon != null) {
            ((ImageView) findViewById(R.id.custom_request_icon)).setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        }
        findViewById(R.id.deny_button).setOnClickListener(view -> sendResponseToMobile(false));
        findViewById(R.id.approve_button).setOnClickListener(view -> sendResponseToMobile(true));
    }

    private void sendResponseToMobile(boolean wasApproved) {
        DataMap response = new DataMap();
        response.putBoolean(DataApiConstants.EINSTEIN_AUTOMATION_REQUEST_APPROVED, wasApproved);
        // A fresh timestamp makes this item's content differ from an earlier answer with the same
        // choice, and the Data Layer reports only items whose content changed.
        response.putLong(DataApiConstants.TIMESTAMP, WearableGlobalClock.getDate().getTime());
        DataClientUtils.sendDataToDataLayer(this, response, DataApiConstants.EINSTEIN_AUTOMATION_REQUEST_RESPONSE_PATH);
        // Finishes right after handing the item to sendDataToDataLayer, without waiting for it to
        // be delivered.
        finish();
    }
}
