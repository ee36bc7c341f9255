/*
 * Geofencing client backed by the same Api as LocationClient. Each public method wraps a
 * RemoteCall in a TaskApiCall tagged with its own method key, hands it to the inherited method l
 * and returns the Task it gives back.
 */
package location.client;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;

import java.util.List;

import api.Api;
import api.GoogleApi;
import location.client.GeofencingClient;
import locationapi.GeofencingRequest;
import tasks.Task;

public final class GeofencingClientImpl extends GoogleApi implements GeofencingClient {
  public GeofencingClientImpl(Context context) {
    super(context, LocationClient.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  /**
   * The ids are only converted into a removal request later, when RemoveGeofencesByIdsCall runs
   * against a connected client; nothing is converted here.
   */
  public final Task removeGeofences(List requestIds) {
    return this.l(TaskApiCall.builder().run(new RemoveGeofencesByIdsCall(requestIds)).setMethodKey(2425).build());
  }

  public final Task addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
    return this.l(TaskApiCall.builder().run(new AddGeofencesWithIntentCall(request, pendingIntent)).setMethodKey(2424).build());
  }
}
