/*
 * Draws the accounts grid by calling VerticalGrid with four columns and the eight-image content
 * from SalesforceAccountsGridSingletons. It first builds a dirty mask from the caller's flags,
 * then either runs that body or calls z(). Afterwards, when w() returns non-null, it registers a
 * function that calls this method again with the same modifier and flags.
 */
package presentation.components;

import androidx.compose.ui.Modifier;

import H.E0_2;
import H.O0_2;
import H.l_2;
import H.o_2;

import L6.p_2;

import z6.z_2;

/* compiled from: SalesforceAccountsGrid.kt */
public abstract class SalesforceAccountsGridKt {
    public static final void SalesforceAccountsGrid(Modifier modifier, l_2 composer, final int i, final int i2) {
        int i3;
        l_2 composerStartRestartGroup = composer.q(-1318823855);
        // Bit 0 of i2 marks the modifier as defaulted: the low bits are then forced to 6 and the
        // argument is later replaced by Modifier.Companion. Otherwise Q(modifier) picks 4 or 2,
        // but only when the caller left bits 14 unset.
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else {
            i3 = i;
            if ((i & 14) == 0) {
                i3 = (composerStartRestartGroup.Q(modifier) ? 4 : 2) | i;
            }
        }
        if ((i3 & 11) != 2 || !composerStartRestartGroup.t()) {
            if ((i2 & 1) != 0) {
                modifier = Modifier.Companion;
            }
            if (o_2.G()) {
                o_2.S(-1318823855, i3, -1, "com.talvatix.android.sdk.core.presentation.components.SalesforceAccountsGrid (SalesforceAccountsGrid.kt:11)");
            }
            // The flags keep this call's modifier bits and add 432; for example, i3 = 6 gives 6 |
            // 432 = 438.
            VerticalGridKt.VerticalGrid(modifier, 4, SalesforceAccountsGridSingletons.INSTANCE.getLambda1(), composerStartRestartGroup, (i3 & 14) | 432, 0);
            if (o_2.G()) {
                o_2.R();
            }
        } else {
            composerStartRestartGroup.z();
        }
        // modifier2 captures the modifier after any default was substituted, so the re-invocation
        // below receives Modifier.Companion rather than the original argument.
        final Modifier modifier2 = modifier;
        O0_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.w();
        if (scopeUpdateScopeEndRestartGroup != null) {
            final class AccountsGridRestart extends M6.o_2 implements p_2 {
                AccountsGridRestart() {
                    super(2);
                }

                public final void invoke(l_2 composer2, int i5) {
                    // Bit 0 is set on the original i via E0_2.a before calling again, while i2 is
                    // passed through unchanged.
                    SalesforceAccountsGridKt.SalesforceAccountsGrid(modifier2, composer2, E0_2.a(i | 1), i2);
                }

                @Override
                public Object l(Object obj, Object obj2) {
                    invoke((l_2) obj, ((Number) obj2).intValue());
                    return z_2.a;
                }
            }
            scopeUpdateScopeEndRestartGroup.a(new AccountsGridRestart());
        }
    }
}
