/*
 * Tells the user that stored data was lost and, when OK is tapped, writes false to the
 * "keystore_bug_caused_data_loss" preference through the prefs provider and closes. Leaving the
 * screen any other way does not write the flag.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.FontApplier;
import app.util.LocationPermissions;

import di.ServiceLocator;

/**
 * Notification telling the user that stored data was lost; confirming it
 * clears the stored data loss flag.
 */
public class DataLossNotificationActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.data_loss_notification_activity);
        FontApplier.applyFontsTo(findViewById(R.id.data_loss_notification_activity_content));

        ((TextView) findViewById(R.id.dl_ok_button)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ServiceLocator.getPrefsProvider().get(DataLossNotificationActivity.this).putBoolean(
                    "keystore_bug_caused_data_loss", Boolean.FALSE);
                finish();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Records the screen with analytics on every resume, not just the first.
        ServiceLocator.getAnalytics().trackScreen(getLocalClassName());
    }
}
