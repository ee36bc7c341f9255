package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes itself as soon as it is created.
 */
public class UserInterruptTaskSwitcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
