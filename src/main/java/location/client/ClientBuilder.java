/*
 * Factory the location Api uses to create its client. buildClient constructs a LocationClientImpl
 * bound to the given context, looper, settings and connection listeners.
 */
package location.client;

import android.content.Context;
import android.os.Looper;

import api.Api;
import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;
import commoninternal.ClientSettings;

final class ClientBuilder extends Api.AbstractClientBuilder {
  ClientBuilder() {
  }

  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    // The cast only checks that the options are NoOptions: any other type throws
    // ClassCastException, null passes, and the value is never read.
    Api.ApiOptions.NoOptions noOptions = ((Api.ApiOptions.NoOptions)options);
    return new LocationClientImpl(context, looper, settings, callbacks, failedListener);
  }
}
