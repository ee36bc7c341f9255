/*
 * Binder callback interface through which the geofencing service reports an integer status code
 * for adding geofences or removing them by id or by PendingIntent.
 */
package location.client;

import android.app.PendingIntent;
import android.os.IInterface;

public interface GeofencerCallback extends IInterface {
  void onRemoveGeofencesByIdsResult(int statusCode, String[] requestIds);

  void onRemoveGeofencesByIntentResult(int statusCode, PendingIntent pendingIntent);

  void onAddGeofencesResult(int statusCode, String[] requestIds);
}
