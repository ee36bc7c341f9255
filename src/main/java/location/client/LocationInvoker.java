/*
 * Function type that LocationCallbackHolder uses to run the unregister step against the client,
 * given the listener key, the active flag and the task source.
 */
package location.client;

import com.google.android.gms.common.api.internal.ListenerHolder;

import tasks.TaskCompletionSource;

interface LocationInvoker {
  void invoke(LocationClientImpl client, ListenerHolder.ListenerKey key, boolean active, TaskCompletionSource taskSource);
}
