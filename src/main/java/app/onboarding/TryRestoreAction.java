/*
 * Callback for the prior-device prompt's second action; it logs trackTryRestore and then moves to
 * try_restore.
 */
package app.onboarding;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import app.analytics.Analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TryRestoreAction extends Lambda implements Function0 {
    final Analytics analytics;
    final NavHostController navController;

    TryRestoreAction(Analytics analytics, NavHostController navHostController) {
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
        // The event is sent before navigate, the same order PriorDeviceStepsAction uses, so a
        // failing navigation still leaves the tap recorded.
        this.analytics.trackTryRestore();
        NavController.navigate$default(navController, TryRestoreRoute.INSTANCE.getRoute(), null, null, 6, null);
    }
}
