/*
 * Renders OnboardingReconnectScreen with the empty EmptyStringLambda and NoOpAction callbacks.
 * OnboardingReconnectSingletons exposes it as lambda3 under key -1981123135.
 */
package app.onboarding;

import z6.z_2;

final class ReconnectBodyLambda extends M6.o_2 implements L6.p_2 {

  public static final ReconnectBodyLambda instance = new ReconnectBodyLambda();

  ReconnectBodyLambda() {
    super(2);
  }

  public final void invoke(H.l_2 composer, int changed) {
    // When changed & 0xb is 2 and t() is true, it calls z() and returns without building the
    // screen.
    if ((changed & 0xb) == 2 && composer.t()){
      composer.z();
      return;
    }
    if ((H.o_2.G())) H.o_2.S(-1981123135, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$OnboardingReconnectKt.lambda-3.<anonymous> (OnboardingReconnect.kt:340)");
    OnboardingReconnectKt.OnboardingReconnectScreen(EmptyStringLambda.instance, NoOpAction.instance, composer, 54);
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
