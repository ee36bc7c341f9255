/*
 * Singleton route whose key "prior_device" names the screen asking about a prior device.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PriorDeviceRoute extends OnboardingRoute {
    public static final PriorDeviceRoute INSTANCE = new PriorDeviceRoute();

    private PriorDeviceRoute() {
        super("prior_device", (DefaultConstructorMarker) null);
    }
}
