/*
 * Singleton route whose key "accounts_page" names the accounts destination in the onboarding
 * navigation graph.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccountsPageRoute extends OnboardingRoute {
    public static final AccountsPageRoute INSTANCE = new AccountsPageRoute();

    private AccountsPageRoute() {
        super("accounts_page", (DefaultConstructorMarker) null);
    }
}
