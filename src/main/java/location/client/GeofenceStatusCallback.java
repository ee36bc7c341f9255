/*
 * Geofencer callback that completes a single task. Each of the three results turns its integer
 * code into a Status via k3.d_2.b and passes it, with the stored task source, to
 * TaskUtil.setResultOrApiException.
 */
package location.client;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

import apiinternal.TaskUtil;
import tasks.TaskCompletionSource;

final class GeofenceStatusCallback extends GeofencerCallbackStub {
  final TaskCompletionSource taskSource;

  GeofenceStatusCallback(TaskCompletionSource taskSource) {
    super();
    this.taskSource = taskSource;
  }

  /**
   * The request ids here, and the PendingIntent in the intent variant, are ignored; only the
   * status code reaches the task.
   */
  public final void onRemoveGeofencesByIdsResult(int statusCode, String[] requestIds) {
    Status status = new Status(k3.d_2.b(statusCode));
    TaskUtil.setResultOrApiException(status, this.taskSource);
  }

  public final void onRemoveGeofencesByIntentResult(int statusCode, PendingIntent pendingIntent) {
    Status status = new Status(k3.d_2.b(statusCode));
    TaskUtil.setResultOrApiException(status, this.taskSource);
  }

  public final void onAddGeofencesResult(int statusCode, String[] requestIds) {
    Status status = new Status(k3.d_2.b(statusCode));
    TaskUtil.setResultOrApiException(status, this.taskSource);
  }
}
