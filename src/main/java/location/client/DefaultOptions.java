/*
 * Empty implementation of DefaultOptionsSpec that declares no members of its own.
 */
package location.client;

import locationapi.DefaultOptionsSpec;

public final class DefaultOptions
  implements DefaultOptionsSpec {
}
