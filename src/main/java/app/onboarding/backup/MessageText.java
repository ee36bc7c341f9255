/*
 * Draws the backup toggle row's label from the given text with the o() style and
 * AppColors.textPrimary(). It is wrapped with key -1452032254 in BackupAccountsContent.
 */
package app.onboarding.backup;

import F.A_2;
import F.T_2;

import H.l_2;

import L6.p_2;

import M6.o_2;

import theme.AppColors;

import u0.G_2;

import z6.z_2;

final class MessageText extends o_2 implements p_2 {
    final String val$text;

    MessageText(String text) {
        this.val$text = text;
        super(2);
    }

    @Override // L6.p_2
    public Object l(Object obj, Object obj2) {
        drawMessage((l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void drawMessage(l_2 composer, int changed) {
        // Skipped only when changed & 11 equals 2 and t() is true. For example, changed 3 masks to
        // 3, so the text is drawn.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
        } else {
            if (H.o_2.G()) {
                H.o_2.S(-1452032254, changed, -1, "com.example.android.sdk.onboarding.backup.BackupAccountsScreen.<anonymous>.<anonymous>.<anonymous> (BackupAccountsScreen.kt:99)");
            }
            G_2 textStyle = A_2.a.c(composer, A_2.b).o();
            long textColor = AppColors.textPrimary();
            T_2.b(this.val$text, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 65530);
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
    }
}
