/*
 * Singleton route whose key "try_restore" names the restore question screen.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TryRestoreRoute extends OnboardingRoute {
    public static final TryRestoreRoute INSTANCE = new TryRestoreRoute();

    private TryRestoreRoute() {
        super("try_restore", (DefaultConstructorMarker) null);
    }
}
