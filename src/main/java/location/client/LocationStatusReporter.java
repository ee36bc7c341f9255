/*
 * Location status callback bound to one task source: each result passes the Status, the Location
 * and that source to TaskUtil.a.
 */
package location.client;

import android.location.Location;

import com.google.android.gms.common.api.Status;

import apiinternal.TaskUtil;
import tasks.TaskCompletionSource;

final class LocationStatusReporter extends LocationStatusCallbackStub {
  final TaskCompletionSource taskSource;

  LocationStatusReporter(TaskCompletionSource taskSource) {
    super();
    this.taskSource = taskSource;
  }

  public final void onLocationStatus(Status status, Location location) {
    TaskUtil.a(status, location, this.taskSource);
  }
}
