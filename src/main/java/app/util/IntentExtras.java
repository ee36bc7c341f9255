/*
 * Rewrites each intent extra whose string form parses as a UUID into a serializable UUID, leaves
 * every other extra as it is, and then puts the edited bundle back on the intent.
 */
package app.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;
import java.util.UUID;

public abstract class IntentExtras {

    public static void convertExtrasToUuids(Intent queryIntent) {
        Bundle notificationBundle = queryIntent.getExtras ();
        Set<String> keys = notificationBundle.keySet ();
        for (String key : keys) {
            // Convert ids to uuid
            try {
                // A value that fails to parse throws, and the catch leaves that extra unchanged.
                notificationBundle.putSerializable (key, UUID.fromString (notificationBundle.get(key).toString ()));
            } catch (Exception ignored) { }
        }
        queryIntent.replaceExtras (notificationBundle);
    }
}
