/*
 * Four-argument route body that reads a Context from the composer with W_2.g() and renders
 * RestorePreconditionsScreen with a RestoreOptionClickAction. Its action therefore opens
 * RestoreOptionSelectorActivity.
 */
package app.onboarding;

import L6.r_2;

import android.content.Context;

import androidx.compose.ui.platform.W_2;

import z6.z_2;

final class RestoreOptionRouteLambda extends M6.o_2 implements r_2 {

  public static final RestoreOptionRouteLambda instance = new RestoreOptionRouteLambda();

  RestoreOptionRouteLambda() {
    super(4);
  }

  public final void invoke(q.b_2 scope, u1.g_2 entry, H.l_2 composer, int changed) {
    M6.n_2.h(scope, "$this$composable");
    // scope and entry are only null-checked and are not used any further.
    M6.n_2.h(entry, "it");
    if (H.o_2.G()) {
      H.o_2.S(-59534100, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$OnboardingNavigationHostKt.lambda-1.<anonymous> (OnboardingNavigationHost.kt:70)");
    }
    Context context = (Context) composer.P(W_2.g());
    // The action is built again on every call, and changed is passed as 0, so the screen gets no
    // hint that its argument is unchanged.
    RestorePreconditionsUi.RestorePreconditionsScreen(new RestoreOptionClickAction(context), composer, 0);
    if (H.o_2.G()) {
      H.o_2.R();
    }
  }

  @Override
  public Object h(Object scope, Object entry, Object composer, Object changed) {
    invoke((q.b_2) scope, (u1.g_2) entry, (H.l_2) composer, ((Number) changed).intValue());
    return z_2.a;
  }
}
