/*
 * Remote call that, run against a connected client, turns the stored ids into a
 * GeofenceRemovalRequest via fromGeofences and asks LocationClientImpl to remove those geofences,
 * reporting to the task source.
 */
package location.client;

import java.util.List;

import apiinternal.RemoteCall;
import tasks.TaskCompletionSource;

final class RemoveGeofencesByIdsCall implements RemoteCall {
  private final List requestIds;

  RemoveGeofencesByIdsCall(List requestIds) {
    super();
    this.requestIds = requestIds;
  }

  public final void accept(Object client, Object tcs) {
    TaskCompletionSource taskSource = ((TaskCompletionSource)tcs);
    ((LocationClientImpl)client).removeGeofencesByIds(GeofenceRemovalRequest.fromGeofences(this.requestIds), taskSource);
  }
}
