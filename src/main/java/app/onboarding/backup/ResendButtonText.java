/*
 * Draws the bottom button's label from the given text with the a() style and
 * AppColors.accentColor(). BackupAccountsContent supplies R.string.next as the text.
 */
package app.onboarding.backup;

import F.A_2;
import F.T_2;

import H.l_2;

import L6.q_2;

import M6.n_2;
import M6.o_2;

import theme.AppColors;

import u0.G_2;

import v.C_2;

import z6.z_2;

final class ResendButtonText extends o_2 implements q_2 {
    final String val$text;

    ResendButtonText(String text) {
        this.val$text = text;
        super(3);
    }

    @Override // L6.q_2
    public Object e(Object obj, Object obj2, Object obj3) {
        drawResendText((C_2) obj, (l_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    public final void drawResendText(C_2 TextButton, l_2 composer, int changed) {
        n_2.h(TextButton, "$this$TextButton");
        // The receiver is null-checked first. Drawing is skipped only when changed & 81 equals 16
        // and t() is true, so changed 16 skips while 0 or 17 draws.
        if ((changed & 81) == 16 && composer.t()) {
            composer.z();
        } else {
            if (H.o_2.G()) {
                H.o_2.S(-1375402824, changed, -1, "com.example.android.sdk.onboarding.backup.BackupAccountsScreen.<anonymous>.<anonymous>.<anonymous> (BackupAccountsScreen.kt:197)");
            }
            G_2 textStyle = A_2.a.c(composer, A_2.b).a();
            long textColor = AppColors.accentColor();
            T_2.b(this.val$text, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 65530);
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
    }
}
