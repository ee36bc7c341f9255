/*
 * Contract for objects that own a replaceable ListenerHolder and can be deactivated.
 */
package location.client;

import com.google.android.gms.common.api.internal.ListenerHolder;

public interface LocationListenerHolder {
  ListenerHolder getHolder();

  void deactivate();

  void setHolder(ListenerHolder holder);
}
