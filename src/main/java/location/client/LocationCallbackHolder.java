/*
 * Ties a registered location callback to its ListenerHolder and also serves as the unregister
 * RemoteCall. accept clears the holder and passes its key to the invoker, while deactivate marks
 * the object inactive and unregisters through the owning LocationClient. The holder and the active
 * flag are read and written under this object's monitor.
 */
package location.client;

import com.google.android.gms.common.api.internal.ListenerHolder;

import apiinternal.RemoteCall;
import tasks.TaskCompletionSource;

final class LocationCallbackHolder implements RemoteCall, LocationListenerHolder {
  final LocationClient client;
  /**
   * Starts true, becomes false in deactivate, and is passed to the invoker as its active argument.
   */
  private boolean active;
  private ListenerHolder holder;
  private final LocationInvoker invoker;

  LocationCallbackHolder(LocationClient client, ListenerHolder holder, LocationInvoker invoker) {
    super();
    this.client = client;
    this.active = true;
    this.holder = holder;
    this.invoker = invoker;
  }

  public final synchronized ListenerHolder getHolder() {
    return this.holder;
  }

  public final void accept(Object client, Object tcs) {
    LocationClientImpl clientImpl = ((LocationClientImpl)client);
    TaskCompletionSource taskSource = ((TaskCompletionSource)tcs);
    ListenerHolder.ListenerKey key;
    boolean wasActive;
    // The key and flag are read and the holder is cleared in one locked step, so setHolder or
    // deactivate cannot interleave; the invoker then runs outside the lock.
    synchronized (this) {
      key = this.holder.getListenerKey();
      wasActive = this.active;
      this.holder.clear();
    }
    // A null key skips the invoker entirely and instead passes Boolean.FALSE to the task source.
    if(key == null) {
      taskSource.c(Boolean.FALSE);
    }
    else {
      this.invoker.invoke(clientImpl, key, wasActive, taskSource);
    }
  }

  public final void deactivate() {
    ListenerHolder.ListenerKey key;
    synchronized (this) {
      this.active = false;
      key = this.holder.getListenerKey();
    }
    if(key != null) {
      this.client.doUnregisterEventListener(key, 2441);
    }
  }

  public final synchronized void setHolder(ListenerHolder newHolder) {
    // Replacing the holder clears the old one first; passing the current holder again changes
    // nothing.
    if(this.holder != newHolder) {
      this.holder.clear();
      this.holder = newHolder;
    }
  }
}
