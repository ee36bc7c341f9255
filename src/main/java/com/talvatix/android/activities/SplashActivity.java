/*
 * Entry screen that records a screen-view analytics event under its own class name, opens the home
 * screen, then finishes itself so Back does not return here.
 */
package com.talvatix.android.activities;

import di.ServiceLocator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvatix.android.sdk.activities.HomeScreenActivity;

public final class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ServiceLocator.getAnalytics().trackScreen(this.getLocalClassName());

        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
    }

}
