/*
 * Immutable holder of nine sign-in settings, built only inside its package, with DEFAULT carrying
 * false or null for each one. equals checks identity, type and forceCodeForRefreshToken together
 * with n_2.a calls on null pairs. hashCode hashes a fixed array, so every instance has the same
 * hash.
 */
package signin;

import T2.n_2;

/**
 * Optional arguments for configuring the SignIn API.
 */
public final class SignInOptions implements R2.a_2.d_2 {
  public static final SignInOptions DEFAULT =
      new SignInOptions(
          /* forceCodeForRefreshToken= */ false,
          /* includeProfile= */ false,
          /* serverClientId= */ null,
          /* requestOfflineAccess= */ false,
          /* hostedDomain= */ null,
          /* accountName= */ null,
          /* requestEmail= */ false,
          /* sessionId= */ null,
          /* forAuthCode= */ null);

  /**
   * Package-private, so code outside signin obtains instances only through DEFAULT or through
   * package code.
   */
  SignInOptions(
      boolean forceCodeForRefreshToken,
      boolean includeProfile,
      String serverClientId,
      boolean requestOfflineAccess,
      String hostedDomain,
      String accountName,
      boolean requestEmail,
      Long sessionId,
      Long forAuthCode) {
    this.forceCodeForRefreshToken = forceCodeForRefreshToken;
    this.includeProfile = includeProfile;
    this.serverClientId = serverClientId;
    this.requestOfflineAccess = requestOfflineAccess;
    this.requestEmail = requestEmail;
    this.accountName = accountName;
    this.hostedDomain = hostedDomain;
    this.sessionId = sessionId;
    this.forAuthCode = forAuthCode;
  }

  @Override
  public final boolean equals(Object other) {
    // The identity check returns before any field is compared.
    if (other == this) {
      return true;
    }

    if (!(other instanceof SignInOptions)) {
      return false;
    }

    SignInOptions options = (SignInOptions) other;
    return this.forceCodeForRefreshToken == options.forceCodeForRefreshToken
        && n_2.a(null, null)
        && n_2.a(null, null)
        && n_2.a(null, null)
        && n_2.a(null, null)
        && n_2.a(null, null);
  }

  @Override
  public final int hashCode() {
    // The array holds only constants, so the result is the same for every instance and stays
    // consistent with equals.
    return n_2.b(new Object[] {false, false, null, false, false, null, null, null, null});
  }

  /**
   * Every field is final and is set once in the constructor.
   */
  private final boolean forceCodeForRefreshToken;
  private final boolean includeProfile;
  private final String serverClientId;
  private final boolean requestOfflineAccess;
  private final boolean requestEmail;
  private final String accountName;
  private final String hostedDomain;
  private final Long sessionId;
  private final Long forAuthCode;
}
