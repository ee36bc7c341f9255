/*
 * Four-argument route body that reads a Context from the composer with W_2.g() and renders
 * AccountsScreen.Content with a PairingPhraseClickAction. Pressing the add-account button
 * therefore opens PairingPhraseActivity.
 */
package app.onboarding;

import L6.r_2;

import android.content.Context;

import androidx.compose.ui.platform.W_2;

import z6.z_2;

final class PairingPhraseRouteLambda extends M6.o_2 implements r_2 {
  public static final PairingPhraseRouteLambda instance = new PairingPhraseRouteLambda();

  PairingPhraseRouteLambda() {
    super(4);
  }

  public final void invoke(q.b_2 scope, u1.g_2 entry, H.l_2 composer, int changed) {
    // scope and entry are only null-checked and are not used any further.
    M6.n_2.h(scope, "$this$composable");
    M6.n_2.h(entry, "it");
    if (H.o_2.G()) {
      H.o_2.S(-733600885, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$OnboardingNavigationHostKt.lambda-2.<anonymous> (OnboardingNavigationHost.kt:77)");
    }
    Context context = (Context) composer.P(W_2.g());
    // Passing 0 as changed leaves the 0xe bits clear, so Content asks the composer whether this
    // new action differs instead of relying on the caller.
    AccountsScreen.Content(new PairingPhraseClickAction(context), composer, 0);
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
