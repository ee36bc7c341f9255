/*
 * Public class whose only member is a constructor that takes a Kotlin default-constructor marker
 * and ignores it.
 */
package location.client;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ClientFactory {
  public ClientFactory(DefaultConstructorMarker marker) {
  }
}
