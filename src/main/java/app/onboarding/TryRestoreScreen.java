/*
 * Composes the try_restore destination as an OnboardingPrompt bar that asks whether to restore and
 * shows the replace-phone drawable. The first action leaves the navigation graph to start the
 * restore option selector activity, using the composition's Android context. The second action
 * navigates to help_support on the shared controller.
 */
package app.onboarding;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.talvatix.android.sdk.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TryRestoreScreen extends Lambda implements Function4 {
    final NavHostController navController;

    TryRestoreScreen(NavHostController navHostController) {
        super(4);
        this.navController = navHostController;
    }

    public final void invoke(AnimatedContentScope contentScope, NavBackStackEntry navBackStackEntry, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(contentScope, "$this$composable");
        Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(614532685, changed, -1, "com.talvatix.android.sdk.onboarding.OnboardingNavigationHost.<anonymous>.<anonymous> (OnboardingNavigationHost.kt:52)");
        }
        // Read while composing, because LocalContext is only available there; the start action
        // keeps the context for the later tap.
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        // Mask 16 (binary 10000) defaults only the color argument, left null, while the drawable
        // is supplied.
        OnboardingPrompt.Bar(StringResources_androidKt.stringResource(R.string.do_you_want_to_restore, composer, 0), new StartRestoreOptionSelectorAction(context), new OpenHelpSupportAction(navController), R.drawable.ic_replace_phone, null, composer, 0, 16);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Function4 bridge that unboxes the flags, forwards to the typed invoke and returns Unit.
     */
    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        invoke((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
        return Unit.INSTANCE;
    }
}
