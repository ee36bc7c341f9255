/*
 * Builder registered for the internal SignIn API; its build method passes the options to y_2.a and
 * reads r3.a_2.M, then ends in throw null, which raises a NullPointerException.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.y_2;

final class InternalClientBuilder extends R2.a_2.a_3 {
  InternalClientBuilder() {}

  @Override
  public final R2.a_2.f_2 a(
      Context context,
      Looper looper,
      T2.e_2 clientSettings,
      Object options,
      R2.f_2.a_2 connectedListener,
      R2.f_2.b_2 failedListener) {
    y_2.a(options);
    int ignored = r3.a_2.M;
    // This builder never yields a client.
    throw null;
  }
}
