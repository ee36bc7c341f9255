/*
 * Callback handed to the help-and-support content that sends the captured controller to the
 * accounts_page route, the same target as OpenAccountsAction.
 */
package app.onboarding;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenAccountsFromHelpAction extends Lambda implements Function0 {
    final NavHostController navController;

    OpenAccountsFromHelpAction(NavHostController navHostController) {
        super(0);
        this.navController = navHostController;
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Mask 6 (binary 110) leaves both null arguments at their defaults, so no options or
        // extras apply to this push.
        NavController.navigate$default(navController, AccountsPageRoute.INSTANCE.getRoute(), null, null, 6, null);
    }
}
