/*
 * Points an authentication intent at EinsteinAutomationService, keeping every AuthenticationIntent
 * getter and setter; the one-argument form wraps an existing intent without naming a target.
 */
package com.talvatix.android.sdk.data.intents;

import android.content.Context;
import android.content.Intent;

import com.talvatix.android.sdk.services.EinsteinAutomationService;

public class EinsteinAutomationServiceIntent extends AuthenticationIntent {
    public EinsteinAutomationServiceIntent(Context packageContext, Intent actionIntent) {
        super(packageContext, EinsteinAutomationService.class, actionIntent);
    }

    public EinsteinAutomationServiceIntent(Intent actionIntent) { super(actionIntent);}
}
