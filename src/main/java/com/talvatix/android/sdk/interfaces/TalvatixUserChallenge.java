/*
 * Device lock checks plus the Intent for a user challenge, built from the calling Activity.
 * canDeviceHandleChallenge takes no Context.
 */
package com.talvatix.android.sdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface TalvatixUserChallenge {
    boolean canDeviceHandleChallenge();
    boolean isDeviceKeyguardSecure(Context context);
    Intent getUserChallengeIntent(Activity activity);
    boolean isDeviceSecurelyLocked(Context context);
}
