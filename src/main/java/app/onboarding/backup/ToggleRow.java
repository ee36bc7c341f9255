/*
 * Draws the right side of the backup toggle row using AuthenticatorSwitch. The switch's checked
 * value comes from state.isBackupEnabled(), and its change handler sends a ToggleBackup event. Its
 * semantics carry the same label MessageText shows on the left. l unpacks the arguments and calls
 * drawToggleRow.
 */
package app.onboarding.backup;

import L6.l_2;
import L6.p_2;

import M6.o_2;

import android.content.Context;

import androidx.compose.ui.platform.W_2;

import presentation.components.AuthenticatorSwitch;

import z6.z_2;

final class ToggleRow extends o_2 implements p_2 {
    final l_2 val$onEvent;
    final BackupAccountsState val$state;
    final String val$text;

    ToggleRow(BackupAccountsState state, String text, l_2 onEvent) {
        this.val$state = state;
        this.val$text = text;
        this.val$onEvent = onEvent;
        super(2);
    }

    @Override // L6.p_2
    public Object l(Object obj, Object obj2) {
        drawToggleRow((H.l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void drawToggleRow(H.l_2 composer, int changed) {
        // Skipped only when changed & 11 equals 2 and composer.t() is true; otherwise the switch
        // is drawn.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
        } else {
            if (H.o_2.G()) {
                H.o_2.S(-885498620, changed, -1, "com.example.android.sdk.onboarding.backup.BackupAccountsScreen.<anonymous>.<anonymous>.<anonymous> (BackupAccountsScreen.kt:106)");
            }
            // The Context is read from the composer on every drawing pass and handed to the change
            // handler.
            Context toggleContext = (Context) composer.P(W_2.g());
            boolean checked = this.val$state.isBackupEnabled();
            // A new handler is built on every pass, unlike the semantics block below, which is
            // cached.
            ToggleChangeHandler changeHandler = new ToggleChangeHandler(this.val$onEvent, toggleContext);
            androidx.compose.ui.d_2.a_2 baseModifier = androidx.compose.ui.d_2.a_5;
            String description = this.val$text;
            // The semantics block is remembered and recreated only when the description changes
            composer.f(1157296644);
            boolean changedText = composer.Q(description);
            Object semanticsValue = composer.g();
            if (changedText || semanticsValue == H.l_2.a.a()) {
                semanticsValue = new ToggleDescriptionSetter(description);
                composer.H(semanticsValue);
            }
            composer.M();
            AuthenticatorSwitch.authenticatorSwitch(checked, changeHandler, s0.l_2.d(baseModifier, false, (l_2) semanticsValue, 1, null), composer, 0, 0);
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
    }
}
