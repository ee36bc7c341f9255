/*
 * Stateless shared remote call. Run against a connected client, it asks LocationClientImpl for the
 * last location using a freshly built default LastLocationRequest and reports through the given
 * task source.
 */
package location.client;

import apiinternal.RemoteCall;
import locationapi.LastLocationRequest;
import tasks.TaskCompletionSource;

final class ClientOperation implements RemoteCall {
  static final ClientOperation INSTANCE;

  static {
    INSTANCE = new ClientOperation();
  }

  private ClientOperation() {
    super();
  }

  public final void accept(Object client, Object tcs) {
    TaskCompletionSource taskSource = ((TaskCompletionSource)tcs);
    ((LocationClientImpl)client).getLastLocation(new LastLocationRequest.Builder().build(), taskSource);
  }
}
