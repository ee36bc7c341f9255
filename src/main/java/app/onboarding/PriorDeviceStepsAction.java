/*
 * Callback for the prior-device prompt's first action; it logs trackPriorDeviceSteps and then
 * navigates to prior_device_steps.
 */
package app.onboarding;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import app.analytics.Analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PriorDeviceStepsAction extends Lambda implements Function0 {
    final Analytics analytics;
    final NavHostController navController;

    PriorDeviceStepsAction(Analytics analytics, NavHostController navHostController) {
        super(0);
        this.analytics = analytics;
        this.navController = navHostController;
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Tracking runs first, so the event is recorded even if the navigate call throws; the
        // destination's content comes from OnboardingNavigationSingletons.
        this.analytics.trackPriorDeviceSteps();
        NavController.navigate$default(navController, PriorDeviceStepsRoute.INSTANCE.getRoute(), null, null, 6, null);
    }
}
