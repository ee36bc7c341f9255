/*
 * Builder registered for the public SignIn API: it casts the options to SignInOptions, failing
 * with ClassCastException on any other type, and returns an r3.a_2 created as a sign-in client
 * from the given settings and listeners.
 */
package signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends R2.a_2.a_3 {
  SignInClientBuilder() {}

  @Override
  public final R2.a_2.f_2 a(
      Context context,
      Looper looper,
      T2.e_2 clientSettings,
      Object options,
      R2.f_2.a_2 connectedListener,
      R2.f_2.b_2 failedListener) {
    SignInOptions signInOptions = (SignInOptions) options;

    return new r3.a_2(
        context,
        looper,
        /* isSignInClient= */ true,
        clientSettings,
        r3.a_2.l0(clientSettings),
        connectedListener,
        failedListener);
  }
}
