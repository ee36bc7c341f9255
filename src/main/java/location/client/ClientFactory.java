package location.client;

/**
 * Holds no state; the argument is accepted and unused.
 */
public final class ClientFactory {
  public ClientFactory(M6.g_2 marker) {
  }
}
