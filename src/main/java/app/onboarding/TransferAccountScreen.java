/*
 * Composes the transfer_account start destination as an OnboardingPrompt bar that shows the
 * transfer-accounts prompt string. Its first action opens the accounts page and its second opens
 * the prior-device screen. Both actions use the controller captured from the navigation host.
 */
package app.onboarding;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.talvatix.android.sdk.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TransferAccountScreen extends Lambda implements Function4 {
    /**
     * Captured from the host and given to both actions, so they navigate the same graph.
     */
    final NavHostController navController;

    TransferAccountScreen(NavHostController navHostController) {
        super(4);
        this.navController = navHostController;
    }

    public final void invoke(AnimatedContentScope contentScope, NavBackStackEntry navBackStackEntry, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(contentScope, "$this$composable");
        Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1146855163, changed, -1, "com.talvatix.android.sdk.onboarding.OnboardingNavigationHost.<anonymous>.<anonymous> (OnboardingNavigationHost.kt:25)");
        }
        // The drawable is 0 and the color null; mask 24 (binary 11000) sends both to the prompt's
        // defaults, unlike the prior-device and try-restore screens, which each supply one.
        OnboardingPrompt.Bar(StringResources_androidKt.stringResource(R.string.transfer_accounts_prompt, composer, 0), new OpenAccountsAction(navController), new OpenPriorDeviceAction(navController), 0, null, composer, 0, 24);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Function4 bridge that unboxes the flags, calls the typed invoke and returns Unit.
     */
    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        invoke((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
        return Unit.INSTANCE;
    }
}
