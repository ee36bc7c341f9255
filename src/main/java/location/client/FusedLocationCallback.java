/*
 * Binder callback interface for results from the fused location service: either a status result or
 * a bare completion signal.
 */
package location.client;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {
  void onCompleted();

  void onStatusResult(StatusResult result);
}
