/*
 * Singleton route whose key "prior_device_steps" names the destination reached from the
 * prior-device prompt's first action.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PriorDeviceStepsRoute extends OnboardingRoute {
    public static final PriorDeviceStepsRoute INSTANCE = new PriorDeviceStepsRoute();

    private PriorDeviceStepsRoute() {
        super("prior_device_steps", (DefaultConstructorMarker) null);
    }
}
