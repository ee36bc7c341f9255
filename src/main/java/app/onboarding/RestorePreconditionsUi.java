/*
 * Builds the restore-preconditions screen. RestorePreconditionsScreen hands I_2.b a modifier, a
 * lambda from RestorePreconditionsSingletons and a ScreenContentLambda capturing onNext, and that
 * lambda calls PreconditionItem once per checklist entry. PreconditionItem places the iconRes
 * image beside a column holding title and description, inside a row built on the card modifier.
 * Both functions open a keyed group on composer, fold each parameter's change state into dirty
 * bits, either run the body or call composer.z(), and then register a restart lambda through
 * composer.w() that calls the function again.
 */
package app.onboarding;

import F.A_2;
import F.I_2;
import F.T_2;

import H.E0_2;
import H.O0_2;
import H.Q0_2;
import H.u1_2;
import H.w_2;

import Z.m0_2;

import theme.AppColors;

import m0.y_2;

import s.s_2;

import u0.G_2;

import v.B_2;
import v.D_2;
import v.F_2;

import z6.z_2;

public abstract class RestorePreconditionsUi {
    /**
     * Bits 1, 2, 4 and 8 of defaultMask mark title, description, iconRes and modifier as
     * defaulted; only modifier gets a replacement value, d_2.a_5, which is why ScreenContentLambda
     * passes null with mask 8.
     */
    public static void PreconditionItem(final String title, final String description, final int iconRes, final androidx.compose.ui.d_2 modifier, H.l_2 composer, final int changed, final int defaultMask) {
        int dirtyBits;
        composer = composer.q(-1686597517);
        // Change-tracking bits per parameter; defaulted parameters count as static
        if ((defaultMask & 1) != 0) {
            dirtyBits = changed | 6;
        } else if ((changed & 14) == 0) {
            // Each parameter owns a three-bit slot (14, 112, 896, 7168). A slot gets 6 when
            // defaulted and keeps the caller's bits when those are non-zero; otherwise it gets 4
            // if composer.Q or composer.i returns true and 2 if not. For example, a changed title
            // gives 4 and an equal description gives 16.
            dirtyBits = changed | (composer.Q(title) ? 4 : 2);
        } else {
            dirtyBits = changed;
        }
        if ((defaultMask & 2) != 0) {
            dirtyBits |= 48;
        } else if ((changed & 112) == 0) {
            dirtyBits |= composer.Q(description) ? 32 : 16;
        }
        if ((defaultMask & 4) != 0) {
            dirtyBits |= 384;
        } else if ((changed & 896) == 0) {
            dirtyBits |= composer.i(iconRes) ? 256 : 128;
        }
        if ((defaultMask & 8) != 0) {
            dirtyBits |= 3072;
        } else if ((changed & 7168) == 0) {
            dirtyBits |= composer.Q(modifier) ? 2048 : 1024;
        }
        int dirty = dirtyBits;
        androidx.compose.ui.d_2 resolvedModifier = modifier;
        // 5851 keeps bit 0 and the outer two bits of every slot, and 1170 is 2 in each slot. The
        // body is therefore bypassed only when all four slots hold 2 or 6 and composer.t() is
        // true. For example, a changed title gives 1172 & 5851 = 1168, so the body runs. Bit 0,
        // set by the restart lambda, always forces a run.
        if ((dirty & 5851) != 1170 || !composer.t()) {
            // The default is resolved only in this branch. In the else branch resolvedModifier
            // stays as passed, possibly null, and the restart lambda passes it back with the same
            // defaultMask, so the next run resolves it again.
            resolvedModifier = (defaultMask & 8) != 0 ? androidx.compose.ui.d_2.a_5 : modifier;
            if (H.o_2.G()) {
                H.o_2.S(-1686597517, dirty, -1, "com.example.android.sdk.onboarding.Precondition (RestorePreconditionsScreen.kt:97)");
            }
            float cardPadding = 14;
            androidx.compose.ui.d_2 cardModifier = androidx.compose.foundation.layout.h_2.g(((s.e_2) null).f(androidx.compose.foundation.c_2.b(resolvedModifier, m0_2.b.g(), null, 2, null), G0.h_2.n(1), AppColors.borderColor(), null, 4, null), G0.h_2.n(cardPadding));
            composer.f(693286680);
            v.b_2 arrangement = v.b_2.a;
            y_2 rowPolicy = B_2.a(arrangement.e(), T.b_2.a.i(), composer, 0);
            composer.f(-1323940314);
            int rowHash = H.i_2.a(composer, 0);
            w_2 rowLocals = composer.D();
            o0.g_2.a_2 uiNode = o0.g_2.t;
            L6.a_2 rowFactory = uiNode.a();
            L6.q_2 rowMaterializer = m0.q_2.a(cardModifier);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) composer.l(rowFactory); else composer.F();
            H.l_2 rowUpdater = u1_2.a(composer);
            u1_2.b(rowUpdater, rowPolicy, uiNode.c());
            u1_2.b(rowUpdater, rowLocals, uiNode.e());
            L6.p_2 setRowHash = uiNode.b();
            // rowHash is written and setRowHash applied only when rowUpdater.n() is true or the
            // stored rowUpdater.g() value differs, so an equal hash causes no second write.
            if (rowUpdater.n() || !M6.n_2.c(rowUpdater.g(), Integer.valueOf(rowHash))) {
                rowUpdater.H(Integer.valueOf(rowHash));
                rowUpdater.G(Integer.valueOf(rowHash), setRowHash);
            }
            rowMaterializer.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            D_2 rowScope = D_2.a;
            // dirty >> 6 & 14 moves iconRes's slot (896) into the first slot, so r0.c_2.d receives
            // iconRes's change state. For example, 256 becomes 4.
            s_2.a(r0.c_2.d(iconRes, composer, dirty >> 6 & 14), null, null, null, null, 0.0f, null, composer, 56, 124);
            F_2.a(androidx.compose.foundation.layout.k_2.m(resolvedModifier, G0.h_2.n(8)), composer, 0);
            composer.f(-483455358);
            androidx.compose.ui.d_2 columnModifier = androidx.compose.ui.d_2.a_5;
            y_2 columnPolicy = v.d_2.a(arrangement.f(), T.b_2.a.h(), composer, 0);
            composer.f(-1323940314);
            int columnHash = H.i_2.a(composer, 0);
            w_2 columnLocals = composer.D();
            L6.a_2 columnFactory = uiNode.a();
            L6.q_2 columnMaterializer = m0.q_2.a(columnModifier);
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
            float spacing = 4;
            F_2.a(androidx.compose.foundation.layout.k_2.h(resolvedModifier, G0.h_2.n(spacing)), composer, 0);
            A_2 materialTheme = A_2.a;
            T_2.b(title, null, AppColors.titleColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, G_2.c(materialTheme.c(composer, A_2.b).m(), 0L, G0.w_2.e(20), z0.A_2.v.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777209, null), composer, dirty & 14 | 384, 0, 65530);
            F_2.a(androidx.compose.foundation.layout.k_2.h(resolvedModifier, G0.h_2.n(spacing)), composer, 0);
            G_2 descriptionStyle = materialTheme.c(composer, A_2.b).a();
            // dirty >> 3 & 14 moves description's slot (112) into the first slot. For example, 16
            // (unchanged) becomes 2.
            T_2.b(description, null, AppColors.descriptionColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, descriptionStyle, composer, dirty >> 3 & 14 | 384, 0, 65530);
            // The eight closing calls mirror the opens in reverse order: each composer.s() is
            // matched by a composer.N() and each composer.f() by a composer.M(). Adding or
            // removing a nested group means keeping this sequence in step.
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
        // If composer.w() returns null, nothing is registered. Otherwise the lambda calls
        // PreconditionItem again with the original arguments, with changed | 1 passed through
        // E0_2.a, and with the same defaultMask.
        O0_2 restartScope = composer.w();
        if (restartScope != null) {
            final androidx.compose.ui.d_2 restartModifier = resolvedModifier;
            restartScope.a(new L6.p_2() {

                public final void content(H.l_2 lambdaComposer, int unused) {
                    PreconditionItem(title, description, iconRes, restartModifier, lambdaComposer, E0_2.a(changed | 1), defaultMask);
                }

                @Override
                public Object l(Object composerArg, Object changedArg) {
                    content((H.l_2) composerArg, ((Number) changedArg).intValue());
                    return z_2.a;
                }
            });
        }
    }

    public static void RestorePreconditionsScreen(final L6.a_2 onNext, H.l_2 composer, final int changed) {
        int dirty;
        composer = composer.q(1743296530);
        if ((changed & 14) == 0) {
            dirty = changed | (composer.m(onNext) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // onNext owns the only slot. 11 keeps bit 0 and bits 1 and 3 of that slot, so dirty 2 with
        // composer.t() true reaches composer.z(), while dirty 4 gives 0 and the body runs.
        if ((dirty & 11) != 2 || !composer.t()) {
            if (H.o_2.G()) {
                H.o_2.S(1743296530, dirty, -1, "com.example.android.sdk.onboarding.RestorePreconditionsScreen (RestorePreconditionsScreen.kt:42)");
            }
            I_2.b(androidx.compose.foundation.layout.k_2.e(androidx.compose.ui.d_2.a_5, 0.0f, 1, null), RestorePreconditionsSingletons.INSTANCE.getRestorePreconditionsLambda1(), null, null, null, 0, 0L, 0L, null, P.c_2.b(composer, 1345266273, true, new ScreenContentLambda(onNext, dirty)), composer, 805306422, 508);
            if (H.o_2.G()) H.o_2.R();
        } else {
            composer.z();
        }
        O0_2 restartScope = composer.w();
        if (restartScope != null) {
            restartScope.a(new L6.p_2() {

                public final void content(H.l_2 lambdaComposer, int unused) {
                    RestorePreconditionsScreen(onNext, lambdaComposer, E0_2.a(changed | 1));
                }

                @Override
                public Object l(Object composerArg, Object changedArg) {
                    content((H.l_2) composerArg, ((Number) changedArg).intValue());
                    return z_2.a;
                }
            });
        }
    }
}
