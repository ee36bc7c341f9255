/*
 * Three-argument button content that draws the next string in AppColors.buttonTextColor(), using
 * the style from A_2.a.c(...).a(). OnboardingReconnectSingletons exposes it as lambda2.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import com.talvatix.android.sdk.R;
import theme.AppColors;

import u0.G_2;

import v.C_2;

import z6.z_2;

final class ReconnectButtonLambda extends M6.o_2 implements L6.q_2 {

  public static final ReconnectButtonLambda instance = new ReconnectButtonLambda();

  ReconnectButtonLambda() {
    super(3);
  }

  public final void invoke(C_2 rowScope, H.l_2 composer, int changed) {
    // rowScope is only null-checked and is not used for the text.
    M6.n_2.h(rowScope, "$this$TextButton");
    // The mask here is 0x51 against 16, not the 0xb against 2 used by the two-argument lambdas.
    // Changed 16 gives 16 and skips when t() is true; changed 17 gives 17 and renders.
    if ((changed & 0x51) == 16 && composer.t()) {
      composer.z();
    } else {
      if (H.o_2.G()) {
        H.o_2.S(2128802179, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$OnboardingReconnectKt.lambda-2.<anonymous> (OnboardingReconnect.kt:213)");
      }
      String label = r0.f_2.a(R.string.next, composer, 0);
      G_2 labelStyle = A_2.a.c(composer, A_2.b).a();
      T_2.b(
              label, null, AppColors.buttonTextColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 384, 0, 65530);
      if (H.o_2.G()) {
        H.o_2.R();
      }
    }
  }

  @Override
  public Object e(Object rowScope, Object composer, Object changed) {
    invoke((C_2) rowScope, (H.l_2) composer, ((Number) changed).intValue());
    return z_2.a;
  }
}
