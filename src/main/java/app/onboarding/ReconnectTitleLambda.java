/*
 * Renders the reconnect top bar: it reads the transfer_accounts_reconnect string and passes it to
 * TopBar.Title. OnboardingReconnectSingletons exposes it as lambda1.
 */
package app.onboarding;

import com.talvatix.android.sdk.R;
import presentation.components.TopBar;

import z6.z_2;

final class ReconnectTitleLambda extends M6.o_2 implements L6.p_2 {
  public static final ReconnectTitleLambda instance = new ReconnectTitleLambda();

  ReconnectTitleLambda() {
    super(2);
  }

  public final void invoke(H.l_2 composer, int changed) {
    // When changed & 0xb is 2 and t() is true, it calls z() and returns, so neither the string nor
    // TopBar.Title is touched.
    if ((changed & 0xb) == 2 && composer.t()){
      composer.z();
      return;
    }
    if ((H.o_2.G())) H.o_2.S(1986852043, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$OnboardingReconnectKt.lambda-1.<anonymous> (OnboardingReconnect.kt:82)");
    String title = r0.f_2.a(R.string.transfer_accounts_reconnect, composer, 0);
    TopBar.Title(title, null, null, null, composer, 0, 14);
    if ((H.o_2.G())) {
      H.o_2.R();
    }
  }

  @Override
  public Object l(Object composer, Object changed) {
    invoke((H.l_2) composer, ((Number) changed).intValue());
    return z_2.a;
  }
}
