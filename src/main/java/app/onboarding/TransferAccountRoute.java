/*
 * Route singleton for transfer_account, the start destination that the navigation host passes to
 * NavHost.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TransferAccountRoute extends OnboardingRoute {
    public static final TransferAccountRoute INSTANCE = new TransferAccountRoute();

    private TransferAccountRoute() {
        super("transfer_account", (DefaultConstructorMarker) null);
    }
}
