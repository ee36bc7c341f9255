/*
 * Answers the challenge questions from the system KeyguardManager, looked up again from the passed
 * context on every call. The class therefore holds no state between calls, and any context that
 * can reach system services will do.
 */
package com.talvatix.android.sdk.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.talvatix.android.sdk.interfaces.TalvatixUserChallenge;

/**
 * The device's own lock screen as the user challenge, through KeyguardManager.
 */
public class DefaultUserChallenge implements TalvatixUserChallenge {

    private static KeyguardManager keyguard(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public boolean canDeviceHandleChallenge() {
        // No check is made here, so every device is reported able to show the challenge.
        return true;
    }

    @Override
    public boolean isDeviceKeyguardSecure(Context context) {
        return keyguard(context).isKeyguardSecure();
    }

    @Override
    public Intent getUserChallengeIntent(Activity activity) {
        // Null when no secure lock screen is set up.
        return keyguard(activity).createConfirmDeviceCredentialIntent(null, null);
    }

    @Override
    public boolean isDeviceSecurelyLocked(Context context) {
        KeyguardManager keyguardManager = keyguard(context);
        // A secure keyguard only means that a PIN, pattern or password exists. Both conditions
        // must hold, so a device that has a secure lock but is currently unlocked returns false.
        return keyguardManager.isKeyguardSecure() && keyguardManager.isKeyguardLocked();
    }
}
