/*
 * Builds the onboarding navigation graph inside a Compose NavHost that starts at the
 * transfer_account destination. Each destination is bound to the route key of an OnboardingRoute
 * singleton. Four destinations use screen lambdas built here around the shared NavHostController,
 * and two take prebuilt content from OnboardingNavigationSingletons. Screens move between
 * destinations by calling navigate on that same controller, so the keys registered here must match
 * the keys the actions navigate to. Analytics is fetched once per composition and handed to the
 * prior-device screen.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavGraphBuilderKt;
import androidx.navigation.compose.NavHostKt;

import app.analytics.Analytics;
import di.ServiceLocator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class OnboardingNavigationHost {
    /**
     * Composable entry point; changed carries the caller's changed-parameter bits and is reused
     * when the scope restarts.
     */
    public static final void NavigationHost(NavHostController navHostController, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(navHostController, "navHostController");
        // Opens a restart group that endRestartGroup closes below, which lets the runtime re-run
        // just this function on recomposition.
        Composer startedComposer = composer.startRestartGroup(2046578599);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2046578599, changed, -1, "com.talvatix.android.sdk.onboarding.OnboardingNavigationHost (OnboardingNavigationHost.kt:19)");
        }
        // Looked up again on every composition of this function, then captured by the prior-device
        // screen and its two actions.
        Analytics analytics = ServiceLocator.getAnalytics();
        // Registers every onboarding destination on the navigation graph
        final class GraphBuilder extends Lambda implements Function1 {
            GraphBuilder() {
                super(1);
            }

            /**
             * Called by NavHost with the graph builder; registration order does not pick the start
             * destination, which comes from the second NavHost argument.
             */
            public final void invoke(NavGraphBuilder navGraphBuilder) {
                Intrinsics.checkNotNullParameter(navGraphBuilder, "$this$NavHost");
                // 126 is binary 1111110, six set bits, one for each null argument left to its
                // default; each composableLambdaInstance key matches the trace key used inside its
                // screen.
                NavGraphBuilderKt.composable$default(navGraphBuilder, TransferAccountRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1146855163, true, new TransferAccountScreen(navHostController)), 126, null);
                NavGraphBuilderKt.composable$default(navGraphBuilder, PriorDeviceRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1288599470, true, new PriorDeviceScreen(analytics, navHostController)), 126, null);
                NavGraphBuilderKt.composable$default(navGraphBuilder, TryRestoreRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(614532685, true, new TryRestoreScreen(navHostController)), 126, null);
                // The steps and accounts-page destinations reuse lambdas held by
                // OnboardingNavigationSingletons instead of screens that capture the controller.
                String route = PriorDeviceStepsRoute.INSTANCE.getRoute();
                OnboardingNavigationSingletons onboardingNavigationSingletons = OnboardingNavigationSingletons.instance;
                NavGraphBuilderKt.composable$default(navGraphBuilder, route, null, null, null, null, null, null, onboardingNavigationSingletons.getLambda1(), 126, null);
                NavGraphBuilderKt.composable$default(navGraphBuilder, AccountsPageRoute.INSTANCE.getRoute(), null, null, null, null, null, null, onboardingNavigationSingletons.getLambda2(), 126, null);
                // Help support is the only destination reached from try_restore through the
                // controller; its content also needs the controller to reach the accounts page.
                NavGraphBuilderKt.composable$default(navGraphBuilder, HelpSupportRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1407667670, true, new HelpSupportScreen(navHostController)), 126, null);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((NavGraphBuilder) p1);
                return Unit.INSTANCE;
            }
        }
        // 508 is binary 111111100, seven set bits, one for each null argument between the start
        // route and the graph builder.
        NavHostKt.NavHost(navHostController, TransferAccountRoute.INSTANCE.getRoute(), null, null, null, null, null, null, null, new GraphBuilder(), startedComposer, 8, 508);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope endRestartGroup = startedComposer.endRestartGroup();
        // A null scope means the runtime will not restart this group, so no recompose block is
        // registered.
        if (endRestartGroup == null) {
            return;
        }
        // Re-runs this composable when its scope is recomposed
        final class RecomposeBlock extends Lambda implements Function2 {
            RecomposeBlock() {
                super(2);
            }

            public final void invoke(Composer innerComposer, int changedFlags) {
                // Re-enters with the same controller, passing the original changed flags with bit
                // 0 set through updateChangedFlags.
                OnboardingNavigationHost.NavigationHost(navHostController, innerComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                invoke((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }
        // Stores the block so that Compose can recompose this function alone when its inputs are
        // invalidated.
        endRestartGroup.updateScope(new RecomposeBlock());
    }
}
