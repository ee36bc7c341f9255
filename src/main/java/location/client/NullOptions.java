/*
 * Empty implementation of NullOptionsSpec that declares no members of its own.
 */
package location.client;

import locationapi.NullOptionsSpec;

public final class NullOptions
  implements NullOptionsSpec {
}
