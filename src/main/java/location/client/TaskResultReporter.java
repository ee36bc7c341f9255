/*
 * Fused location callback with two roles: a completion signal calls the flush listener's onFlush,
 * and a status result completes the task through TaskUtil.setResultOrApiException.
 */
package location.client;

import apiinternal.TaskUtil;
import locationapi.FlushListener;
import tasks.TaskCompletionSource;

final class TaskResultReporter extends FusedLocationCallbackStub {
  final TaskCompletionSource taskSource;
  final FlushListener listener;

  TaskResultReporter(TaskCompletionSource taskSource, FlushListener listener) {
    super();
    this.taskSource = taskSource;
    this.listener = listener;
  }

  public final void onCompleted() {
    // The completion path touches only the listener, and the status path touches only the task
    // source, so neither event affects the other.
    this.listener.onFlush();
  }

  public final void onStatusResult(StatusResult result) {
    TaskUtil.setResultOrApiException(result.getStatus(), this.taskSource);
  }
}
