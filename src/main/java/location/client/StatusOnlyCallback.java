/*
 * IStatusCallback implementation that, on each result, passes the Status together with the stored
 * holder and task source to TaskUtil.a.
 */
package location.client;

import com.google.android.gms.common.api.Status;

import apiinternal.IStatusCallback;
import apiinternal.TaskUtil;
import tasks.TaskCompletionSource;

final class StatusOnlyCallback extends IStatusCallback.Stub {
  /**
   * Passed through unchanged with every result; this class never reads it itself.
   */
  final Object holder;
  final TaskCompletionSource taskSource;

  StatusOnlyCallback(Object holder, TaskCompletionSource taskSource) {
    super();
    this.holder = holder;
    this.taskSource = taskSource;
  }

  public final void onResult(Status status) {
    TaskUtil.a(status, this.holder, this.taskSource);
  }
}
