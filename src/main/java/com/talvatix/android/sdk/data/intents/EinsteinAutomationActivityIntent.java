/*
 * Points an authentication intent at EinsteinAutomationActivity instead of the SDK-chosen activity
 * class, keeping every AuthenticationIntent getter; the one-argument form wraps an existing
 * intent.
 */
package com.talvatix.android.sdk.data.intents;

import android.content.Context;
import android.content.Intent;

import com.talvatix.android.sdk.activities.EinsteinAutomationActivity;

public class EinsteinAutomationActivityIntent extends AuthenticationIntent {
    public EinsteinAutomationActivityIntent(Context packageContext, Intent actionIntent) {
        super(packageContext, EinsteinAutomationActivity.class, actionIntent);
    }

    public EinsteinAutomationActivityIntent(Intent actionIntent) { super(actionIntent);}
}
