/*
 * A stateless singleton. Its one method stamps the current time, under a fixed key, into the prefs
 * obtained from ServiceLocator.
 */
package keys;

import android.content.Context;

import di.ServiceLocator;

import java.util.Date;

/**
 * Notes in the prefs when the app's RSA public key was last accepted by the server and stored
 * locally as registered (the second step of the first-run setup).
 */
public final class KeyRegistrationTracker {
    public static final KeyRegistrationTracker instance = new KeyRegistrationTracker();

    private static final String PUBLIC_KEY_REGISTERED_DATE = "public_key_registered_date";

    private KeyRegistrationTracker() {
    }

    public void onPublicKeyStored(Context context) {
        // The time comes from new Date, which is the device clock rather than the server clock.
        ServiceLocator.getPrefsProvider().get(context).putDate(PUBLIC_KEY_REGISTERED_DATE, new Date());
    }
}
