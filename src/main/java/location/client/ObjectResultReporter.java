/*
 * Fused location callback that ignores completion signals. On a status result, it passes the
 * Status, the stored holder object and the task source to TaskUtil.a.
 */
package location.client;

import apiinternal.TaskUtil;
import tasks.TaskCompletionSource;

final class ObjectResultReporter extends FusedLocationCallbackStub {
  final Object holder;
  final TaskCompletionSource taskSource;

  ObjectResultReporter(Object holder, TaskCompletionSource taskSource) {
    super();
    this.holder = holder;
    this.taskSource = taskSource;
  }

  public final void onCompleted() {
  }

  public final void onStatusResult(StatusResult result) {
    TaskUtil.a(result.getStatus(), this.holder, this.taskSource);
  }
}
