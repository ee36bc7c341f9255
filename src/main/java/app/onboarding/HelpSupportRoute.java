/*
 * Singleton route whose key "help_support" names the help-and-support destination that the
 * try-restore screen can open.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HelpSupportRoute extends OnboardingRoute {
    public static final HelpSupportRoute INSTANCE = new HelpSupportRoute();

    private HelpSupportRoute() {
        super("help_support", (DefaultConstructorMarker) null);
    }
}
