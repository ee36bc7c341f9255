/*
 * Builds the body placed in the content slot of RestorePreconditionsScreen. This is a column built
 * on innerPadding that holds a heading from transfer_accounts_checklist, three PreconditionItem
 * entries for passcode, email and telephone number, and a spacer. Below these sits a row ending in
 * the next button. The button's click handler is a NavigateLambda cached per onNext, and its
 * content is a ButtonLambda carrying the resolved next label. e is the three-argument entry point;
 * it casts its Object arguments and returns z_2.a.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import H.Q0_2;
import H.u1_2;
import H.w_2;

import Z.m0_2;

import com.talvatix.android.sdk.R;
import theme.AppColors;

import m0.y_2;

import u0.G_2;

import v.B_2;
import v.C_2;
import v.D_2;
import v.F_2;
import v.u_2;

import z6.z_2;

final class ScreenContentLambda extends M6.o_2 implements L6.q_2 {
    final int $$changed;
    final L6.a_2 $onNext;

    ScreenContentLambda(L6.a_2 onNext, int changed) {
        super(3);
        this.$onNext = onNext;
        this.$$changed = changed;
    }

    public final void ContentColumn(u_2 innerPadding, H.l_2 composer, int changed) {
        // Only innerPadding has a slot here (14). When the caller leaves that slot at 0,
        // composer.Q chooses 4 or 2; all other bits are taken from changed as they are.
        int dirty = (changed & 14) == 0 ? (composer.Q(innerPadding) ? 4 : 2) | changed : changed;
        // 91 keeps bit 0, bits 1 and 3 of innerPadding's slot and bits 4 and 6 of the next slot.
        // The body is bypassed only when these read 18 (innerPadding 2, next slot 16) and
        // composer.t() is true. For example, changed 0 with Q true gives dirty 4, and 4 & 91 = 0,
        // so the body runs.
        if ((dirty & 91) != 18 || !composer.t()) {
            if (H.o_2.G()) {
                H.o_2.S(1345266273, changed, -1, "com.example.android.sdk.onboarding.RestorePreconditionsScreen.<anonymous> (RestorePreconditionsScreen.kt:46)");
            }
            // The column's modifier starts from d_2.a_5 and takes only innerPadding through h_2.f;
            // nothing else from outside is applied to it.
            androidx.compose.ui.d_2 paddedModifier = androidx.compose.foundation.layout.h_2.f(androidx.compose.ui.d_2.a_5, innerPadding);
            L6.a_2 onNext = this.$onNext;
            composer.f(-483455358);
            y_2 columnPolicy = v.d_2.a(v.b_2.a.f(), T.b_2.a.h(), composer, 0);
            composer.f(-1323940314);
            int columnHash = H.i_2.a(composer, 0);
            w_2 columnLocals = composer.D();
            o0.g_2.a_2 uiNode = o0.g_2.t;
            L6.a_2 columnFactory = uiNode.a();
            L6.q_2 columnMaterializer = m0.q_2.a(paddedModifier);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) composer.l(columnFactory); else composer.F();
            H.l_2 columnUpdater = u1_2.a(composer);
            u1_2.b(columnUpdater, columnPolicy, uiNode.c());
            u1_2.b(columnUpdater, columnLocals, uiNode.e());
            L6.p_2 setColumnHash = uiNode.b();
            if (columnUpdater.n() || !M6.n_2.c(columnUpdater.g(), Integer.valueOf(columnHash))) {
                columnUpdater.H(Integer.valueOf(columnHash));
                columnUpdater.G(Integer.valueOf(columnHash), setColumnHash);
            }
            columnMaterializer.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            v.f_2 columnScope = v.f_2.a;
            androidx.compose.ui.d_2 headingModifier = androidx.compose.foundation.layout.h_2.g(androidx.compose.ui.d_2.a_5, G0.h_2.n(16));
            String heading = r0.f_2.a(R.string.transfer_accounts_checklist, composer, 0);
            G_2 headingStyle = A_2.a.c(composer, A_2.b).a();
            T_2.b(heading, headingModifier, AppColors.headingColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, headingStyle, composer, 432, 0, 65528);
            // Each entry passes null as modifier with defaultMask 8, so PreconditionItem
            // substitutes d_2.a_5. Each also passes changed 0, so PreconditionItem compares every
            // argument itself. The three entries appear in the column in call order.
            RestorePreconditionsUi.PreconditionItem(r0.f_2.a(R.string.passcode_required_title, composer, 0), r0.f_2.a(R.string.passcode_required_description, composer, 0), R.drawable.ic_passcode, null, composer, 0, 8);
            RestorePreconditionsUi.PreconditionItem(r0.f_2.a(R.string.email_verified_title, composer, 0), r0.f_2.a(R.string.email_verified_description, composer, 0), R.drawable.ic_reply_email, null, composer, 0, 8);
            RestorePreconditionsUi.PreconditionItem(r0.f_2.a(R.string.telephone_number_title, composer, 0), r0.f_2.a(R.string.telephone_number_description, composer, 0), R.drawable.ic_renew_phone, null, composer, 0, 8);
            // Pushes the button row to the bottom
            F_2.a(v.e_2.b(columnScope, androidx.compose.ui.d_2.a_5, 1.0f, false, 2, null), composer, 0);
            androidx.compose.ui.d_2 rowModifier = androidx.compose.foundation.layout.k_2.g(androidx.compose.ui.d_2.a_5, 0.0f, 1, null);
            composer.f(693286680);
            y_2 rowPolicy = B_2.a(v.b_2.a.e(), T.b_2.a.i(), composer, 0);
            composer.f(-1323940314);
            int rowHash = H.i_2.a(composer, 0);
            w_2 rowLocals = composer.D();
            L6.a_2 rowFactory = uiNode.a();
            L6.q_2 rowMaterializer = m0.q_2.a(rowModifier);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) composer.l(rowFactory); else composer.F();
            H.l_2 rowUpdater = u1_2.a(composer);
            u1_2.b(rowUpdater, rowPolicy, uiNode.c());
            u1_2.b(rowUpdater, rowLocals, uiNode.e());
            L6.p_2 setRowHash = uiNode.b();
            if (rowUpdater.n() || !M6.n_2.c(rowUpdater.g(), Integer.valueOf(rowHash))) {
                rowUpdater.H(Integer.valueOf(rowHash));
                rowUpdater.G(Integer.valueOf(rowHash), setRowHash);
            }
            rowMaterializer.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            D_2 rowScope = D_2.a;
            F_2.a(C_2.b(rowScope, androidx.compose.ui.d_2.a_5, 1.0f, false, 2, null), composer, 0);
            String buttonLabel = r0.f_2.a(R.string.next, composer, 0);
            // A NavigateLambda is created and stored through composer.H only when
            // composer.Q(onNext) is true or composer.g() returns H.l_2.a.a(). Otherwise the stored
            // one is reused, so the same onNext keeps the same click handler across runs.
            composer.f(1157296644);
            boolean onNextChanged = composer.Q(onNext);
            Object onClick = composer.g();
            if (onNextChanged || onClick == H.l_2.a.a()) {
                onClick = new NavigateLambda(onNext);
                composer.H(onClick);
            }
            composer.M();
            // A new ButtonLambda is built on every run and wrapped by P.c_2.b under key
            // -670850857, the same key ButtonLambda passes to H.o_2.S.
            F.h_2.a((L6.a_2) onClick, null, false, null, F.f_2.a.b(m0_2.b.e(), AppColors.buttonTextColor(), 0L, 0L, composer, F.f_2.o << 12 | 54, 12), null, null, null, null, P.c_2.b(composer, -670850857, true, new ButtonLambda(buttonLabel)), composer, 805306368, 494);
            // These closes mirror the opens in reverse order, one composer.N() per composer.s()
            // and one composer.M() per composer.f(), so they must change together with the nesting
            // above.
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            if (H.o_2.G()) H.o_2.R();
        } else {
            composer.z();
        }
    }

    @Override // L6.q_2
    public Object e(Object padding, Object composerArg, Object changedArg) {
        ContentColumn((u_2) padding, (H.l_2) composerArg, ((Number) changedArg).intValue());
        return z_2.a;
    }
}
