/*
 * Makes the Play services availability check report success, so app code that checks for Play
 * services before push registration goes on under Robolectric.
 */
package start;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Google Play services app: Robolectric has none, so Play services' own check (installed, signed by
 * Google) fails. A test that needs push registration names this shadow: @Config(shadows = ...).
 */
@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored: every caller sees SUCCESS, whatever is installed.
        return ConnectionResult.SUCCESS;
    }
}
