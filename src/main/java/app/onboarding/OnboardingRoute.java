/*
 * Base class for the onboarding route singletons, holding the fixed string key that graph
 * registration and navigate calls both match on.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class OnboardingRoute {
    private final String route;

    public /* synthetic */ OnboardingRoute(String str, DefaultConstructorMarker defaultConstructorMarker) {
        this(str);
    }

    private OnboardingRoute(String str) {
        this.route = str;
    }

    public final String getRoute() {
        return this.route;
    }
}
