/*
 * Empty implementation of Options that declares no members of its own.
 */
package location.client;

import locationapi.Options;

public final class NoOptions
  implements Options {
}
