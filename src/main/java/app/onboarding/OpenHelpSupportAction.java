/*
 * Callback for the try-restore prompt's second action; it navigates the captured controller to the
 * help_support destination.
 */
package app.onboarding;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenHelpSupportAction extends Lambda implements Function0 {
    final NavHostController navController;

    OpenHelpSupportAction(NavHostController navHostController) {
        super(0);
        this.navController = navHostController;
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Mask 6 (binary 110) defaults both null arguments, so the help screen is pushed onto the
        // back stack with no options.
        NavController.navigate$default(navController, HelpSupportRoute.INSTANCE.getRoute(), null, null, 6, null);
    }
}
