/*
 * Draws the left side of the email row as a column whose content depends on state.getEmail(). With
 * no email it shows only the passed description, which BackupAccountsContent sets to the
 * verify-email label. With an email it shows the description, a spacer, and a smaller second line
 * built from R.string.verified_email with the email as its argument. l unpacks the arguments and
 * calls drawEmailStatus. The column's node setup follows the same steps as BackupAccountsContent's
 * main column.
 */
package app.onboarding.backup;

import F.A_2;
import F.T_2;

import G0.h_2;

import H.Q0_2;
import H.i_2;
import H.l_2;
import H.u1_2;
import H.w_2;

import L6.p_2;
import L6.q_2;

import M6.n_2;
import M6.o_2;

import androidx.compose.foundation.layout.k_2;

import com.talvatix.android.sdk.R;
import m0.y_2;

import o0.g_2;

import theme.AppColors;

import u0.G_2;

import v.F_2;
import v.f_2;

import z6.z_2;

final class EmailStatusBlock extends o_2 implements p_2 {
    final String val$description;
    final BackupAccountsState val$state;

    EmailStatusBlock(BackupAccountsState state, String description) {
        this.val$state = state;
        this.val$description = description;
        super(2);
    }

    @Override // L6.p_2
    public Object l(Object obj, Object obj2) {
        drawEmailStatus((l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void drawEmailStatus(l_2 composer, int changed) {
        // Skipped only when changed & 11 equals 2 and composer.t() is true. Example: changed 2
        // skips, while changed 0 draws.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
        } else {
            if (H.o_2.G()) {
                H.o_2.S(2006140099, changed, -1, "com.example.android.sdk.onboarding.backup.BackupAccountsScreen.<anonymous>.<anonymous>.<anonymous> (BackupAccountsScreen.kt:149)");
            }
            BackupAccountsState statusState = this.val$state;
            String statusDescription = this.val$description;
            composer.f(-483455358);
            androidx.compose.ui.d_2.a_2 statusModifier = androidx.compose.ui.d_2.a_5;
            // The column is measured with v.b_2.a.f() and T.b_2.a.h(), the same pair as the
            // screen's main column, and uses the plain a_5 modifier.
            y_2 columnMeasureBlocks = v.d_2.a(v.b_2.a.f(), T.b_2.a.h(), composer, 0);
            composer.f(-1323940314);
            int columnHash = i_2.a(composer, 0);
            w_2 columnDensity = composer.D();
            g_2.a_2 factory = g_2.t;
            L6.a_2 columnConstructor = factory.a();
            q_2 columnModifiedContent = m0.q_2.a(statusModifier);
            if (!(composer.u() instanceof H.e_2)) {
                i_2.b();
            }
            composer.s();
            if (composer.n()) {
                composer.l(columnConstructor);
            } else {
                composer.F();
            }
            l_2 columnComposer = u1_2.a(composer);
            u1_2.b(columnComposer, columnMeasureBlocks, factory.c());
            u1_2.b(columnComposer, columnDensity, factory.e());
            p_2 columnSetDensity = factory.b();
            if (columnComposer.n() || !n_2.c(columnComposer.g(), Integer.valueOf(columnHash))) {
                columnComposer.H(Integer.valueOf(columnHash));
                columnComposer.G(Integer.valueOf(columnHash), columnSetDensity);
            }
            columnModifiedContent.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            f_2 columnScope = f_2.a;
            // Each branch is wrapped in its own f key and M, so this null check selects one of two
            // separately keyed groups.
            if (statusState.getEmail() == null) {
                composer.f(-1352158030);
                G_2 textStyle = A_2.a.c(composer, A_2.b).o();
                T_2.b(statusDescription, null, AppColors.textPrimary(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 65530);
                composer.M();
            } else {
                composer.f(-1352157880);
                A_2 materialTheme = A_2.a;
                int typographyKey = A_2.b;
                G_2 textStyle = materialTheme.c(composer, typographyKey).o();
                long textColor = AppColors.textPrimary();
                // The argument array is created here but filled only just before formatting; the
                // first text does not use it.
                Object[] formatArgs = new Object[1];
                T_2.b(statusDescription, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 65530);
                F_2.a(k_2.h(statusModifier, h_2.n(4)), composer, 6);
                // The current getEmail() value becomes the single format argument passed to
                // r0.f_2.b for R.string.verified_email, with flag 64.
                formatArgs[0] = statusState.getEmail();
                String emailText = r0.f_2.b(R.string.verified_email, formatArgs, composer, 64);
                G_2 smallStyle = materialTheme.c(composer, typographyKey).a();
                // Unlike the first line, this one receives 12 from G0.w_2.e, flags 3456 instead of
                // 384, and the a() style rather than o().
                T_2.b(emailText, null, AppColors.textPrimary(), G0.w_2.e(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, smallStyle, composer, 3456, 0, 65522);
                composer.M();
            }
            // Closes the inner f group, ends s() with N(), then closes the two outer groups,
            // mirroring the opening order.
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
    }
}
