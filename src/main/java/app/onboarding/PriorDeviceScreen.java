/*
 * Composes the prior_device destination as an OnboardingPrompt bar. The bar is titled with the
 * have-prior-device string and tinted with the theme's primary color. Both of its actions record
 * an analytics event before navigating: the first goes to the prior-device steps, the second to
 * the try-restore screen. The analytics instance and the controller both come from the navigation
 * host.
 */
package app.onboarding;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import app.analytics.Analytics;
import com.talvatix.android.sdk.R;
import theme.ThemeColor;
import theme.AppTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PriorDeviceScreen extends Lambda implements Function4 {
    /**
     * Shared with both actions, so each tap is tracked before the route changes.
     */
    final Analytics analytics;
    final NavHostController navController;

    PriorDeviceScreen(Analytics analytics, NavHostController navHostController) {
        super(4);
        this.analytics = analytics;
        this.navController = navHostController;
    }

    public final void invoke(AnimatedContentScope contentScope, NavBackStackEntry navBackStackEntry, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(contentScope, "$this$composable");
        Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1288599470, changed, -1, "com.talvatix.android.sdk.onboarding.OnboardingNavigationHost.<anonymous>.<anonymous> (OnboardingNavigationHost.kt:38)");
        }
        String stringResource = StringResources_androidKt.stringResource(R.string.transfer_accounts_have_prior_device, composer, 0);
        // Read from the theme on each composition, so a theme change recolors the bar.
        ThemeColor primary = AppTheme.INSTANCE.getColors(composer, AppTheme.$stable).getPrimary();
        // The final mask 8 (binary 1000) defaults only the drawable argument, which is passed as
        // 0, while the primary color is supplied; the transfer screen passes 24 because it
        // defaults both.
        OnboardingPrompt.Bar(stringResource, new PriorDeviceStepsAction(analytics, navController), new TryRestoreAction(analytics, navController), 0, primary, composer, 0, 8);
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
