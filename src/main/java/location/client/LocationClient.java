/*
 * Fused location client that also defines the location Api. Static setup creates the client key
 * and an Api whose ClientBuilder produces LocationClientImpl, and the public methods turn requests
 * into registration or task calls run against that client. Location updates are registered as
 * listener events keyed by callback, so removeLocationUpdates finds a registration by rebuilding
 * the key from the same callback instance and tag.
 */
package location.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.location.LocationRequest;

import api.Api;
import api.GoogleApi;
import commoninternal.Preconditions;
import locationapi.FusedLocationProviderClient;
import locationapi.LocationCallback;
import tasks.Task;

public final class LocationClient extends GoogleApi implements FusedLocationProviderClient {
  static final Api.ClientKey CLIENT_KEY;
  public static final Api API;
  private static final Object LOCK;

  static {
    CLIENT_KEY = new Api.ClientKey();
    API = new Api("LocationServices.API", new ClientBuilder(), CLIENT_KEY);
    LOCK = new Object();
  }

  public LocationClient(Context context) {
    super(context, LocationClient.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  private final Task createRequestTask(LocationRequest request, ListenerHolder holder) {
    // The method reference becomes the LocationInvoker, so unregistering through the callback
    // holder runs LocationClientImpl.removeLocationUpdates with the listener key.
    LocationCallbackHolder callbackHolder = new LocationCallbackHolder(this, holder, LocationClientImpl::removeLocationUpdates);
    // The registration is tagged with method key 2436. callbackHolder goes into the builder twice:
    // once inside the LocationRequestCall and once directly.
    return this.doRegisterEventListener(RegistrationMethods.builder().b(new LocationRequestCall(callbackHolder, request)).d(callbackHolder).withHolder(holder).setMethodKey(2436).build());
  }

  public final Task requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    // A null looper falls back to the calling thread's looper. On a thread without one,
    // Looper.myLooper returns null and checkNotNull fails with "invalid null looper".
    if(looper == null) {
      looper = Looper.myLooper();
      Preconditions.checkNotNull(looper, "invalid null looper");
    }
    // The holder is tagged with the same simple class name that removeLocationUpdates uses to
    // build its lookup key.
    return this.createRequestTask(request, ListenerHolders.createListenerHolder(callback, looper, LocationCallback.class.getSimpleName()));
  }

  public final Task getLastLocation() {
    return this.i(TaskApiCall.builder().run(ClientOperation.INSTANCE).setMethodKey(2414).build());
  }

  public final Task removeLocationUpdates(LocationCallback callback) {
    // The key only matches if it is built from the same callback instance passed to
    // requestLocationUpdates. NullResultConverter, whose then returns null, is supplied along with
    // Runnable::run.
    return this.doUnregisterEventListener(ListenerHolders.createListenerKey(callback, LocationCallback.class.getSimpleName()), 2418).g(Runnable::run, NullResultConverter.INSTANCE);
  }

  /**
   * Returning null means no fallback attribution tag is supplied.
   */
  protected final String getApiFallbackAttributionTag(Context context) {
    return null;
  }
}
