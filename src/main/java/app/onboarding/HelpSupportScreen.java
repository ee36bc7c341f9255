/*
 * Renders the help-and-support destination of the onboarding graph; the navigation host registers
 * it under the help_support route. When composed, it hands HelpSupportContent two callbacks. The
 * first opens a support link using the current Android context. The second navigates the shared
 * controller to the accounts page.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HelpSupportScreen extends Lambda implements Function4 {
    /**
     * Controller received from the navigation host and passed on to the accounts callback, so
     * navigation stays in the same graph.
     */
    final NavHostController navController;

    HelpSupportScreen(NavHostController navHostController) {
        super(4);
        this.navController = navHostController;
    }

    public final void invoke(AnimatedContentScope contentScope, NavBackStackEntry navBackStackEntry, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(contentScope, "$this$composable");
        Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1407667670, changed, -1, "com.talvatix.android.sdk.onboarding.OnboardingNavigationHost.<anonymous>.<anonymous> (OnboardingNavigationHost.kt:84)");
        }
        // The context is read from LocalContext while composing, because that value is only
        // available there; the link action keeps it for later taps.
        OnboardingReconnectKt.HelpSupportContent(new OpenSupportLinkAction((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())), new OpenAccountsFromHelpAction(navController), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Function4 bridge that unboxes the changed flags, forwards to the typed invoke and always
     * returns Unit.
     */
    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        invoke((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
        return Unit.INSTANCE;
    }
}
