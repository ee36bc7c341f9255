/*
 * Renders the accounts top bar: it reads the connect_account string and passes it to TopBar.Title.
 * AccountsScreen reaches it through AccountsScreenSingletons.getLambda1.
 */
package app.onboarding;

import com.talvatix.android.sdk.R;
import presentation.components.TopBar;

import z6.z_2;

final class AccountsTitleLambda extends M6.o_2 implements L6.p_2 {
  public static final AccountsTitleLambda instance = new AccountsTitleLambda();

  AccountsTitleLambda() {
    super(2);
  }

  public final void invoke(H.l_2 composer, int changed) {
    // When changed & 0xb is 2 and t() is true, it calls z() and returns, so the string lookup is
    // skipped.
    if ((changed & 0xb) == 2 && composer.t()){
      composer.z();
      return;
    }
    if ((H.o_2.G())) H.o_2.S(-2042577436, changed, -1, "com.talvatix.android.sdk.onboarding.ComposableSingletons$AccountsScreenKt.lambda-1.<anonymous> (AccountsScreen.kt:37)");
    String title = r0.f_2.a(R.string.connect_account, composer, 0);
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
