/*
 * Renders AccountsScreen.Content with EmptyActionLambda as the add action;
 * AccountsScreenSingletons wraps the shared instance as lambda2 under the same key, -1679563245.
 */
package app.onboarding;

import z6.z_2;

final class AccountsPreviewLambda extends M6.o_2 implements L6.p_2 {
  public static final AccountsPreviewLambda instance = new AccountsPreviewLambda();

  AccountsPreviewLambda() {
    super(2);
  }

  public final void invoke(H.l_2 composer, int changed) {
    // Calls composer.z() and returns without rendering only when changed & 0xb is 2 and t() is
    // true.
    if ((changed & 0xb) == 2 && composer.t()){
      composer.z();
      return;
    }
    if ((H.o_2.G())) H.o_2.S(-1679563245, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$AccountsScreenKt.lambda-2.<anonymous> (AccountsScreen.kt:81)");
    // Passing 6 as changed means 6 & 0xe is 6, not 0, so Content skips its composer.m check on the
    // action.
    AccountsScreen.Content(EmptyActionLambda.instance, composer, 6);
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
