/*
 * Holds a geofencing request and the PendingIntent to fire. When run against a connected client,
 * it forwards both to LocationClientImpl.addGeofencesWithIntent, together with the task source
 * that receives the outcome.
 */
package location.client;

import android.app.PendingIntent;

import apiinternal.RemoteCall;
import locationapi.GeofencingRequest;
import tasks.TaskCompletionSource;

final class AddGeofencesWithIntentCall implements RemoteCall {
  private final GeofencingRequest request;
  private final PendingIntent pendingIntent;

  AddGeofencesWithIntentCall(GeofencingRequest request, PendingIntent pendingIntent) {
    super();
    this.request = request;
    this.pendingIntent = pendingIntent;
  }

  public final void accept(Object client, Object tcs) {
    TaskCompletionSource taskSource = ((TaskCompletionSource)tcs);
    ((LocationClientImpl)client).addGeofencesWithIntent(this.request, this.pendingIntent, taskSource);
  }
}
