/*
 * Shows the splash layout and keeps a static flag that is true between onResume and onPause, so
 * other code can ask whether this screen is in front.
 */
package com.salesforce.authenticator.wear.activities;

import android.app.Activity;
import android.os.Bundle;

import com.salesforce.authenticator.R;

/**
 * The watch app's launcher screen. While it is in the foreground, requests from the phone open at once and the
 * accounts the phone sends are listed.
 */
public class SplashActivity extends Activity {
    /**
     * One flag shared by all instances of the screen.
     */
    private static boolean visible;

    public static boolean isVisible() {
        return visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }
}
