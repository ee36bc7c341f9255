/*
 * Shared continuation that ignores the finished task and always returns null.
 * LocationClient.removeLocationUpdates supplies it after unregistering.
 */
package location.client;

import api.Api;
import tasks.Continuation;
import tasks.Task;

final class NullResultConverter implements Continuation {
  static final NullResultConverter INSTANCE;

  static {
    INSTANCE = new NullResultConverter();
  }

  private NullResultConverter() {
    super();
  }

  public final Object then(Task task) {
    Api api = LocationClient.API;
    return null;
  }
}
