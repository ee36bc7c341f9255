/*
 * Reports whether the device lock screen is secured by a PIN, pattern, password or locked SIM.
 */
package com.salesforce.authenticator.wear.utilities;

import android.app.KeyguardManager;
import android.content.Context;

public class WearableSecurityUtils {
    public static boolean isKeyguardSecure(Context context) {
        return ((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure();
    }
}
