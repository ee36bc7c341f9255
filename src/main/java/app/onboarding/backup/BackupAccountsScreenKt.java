/*
 * Hosts the backup screen. BackupAccountsScreen null-checks its arguments and decides from bit
 * flags whether to skip. If it draws, it keeps a resume observer registered while the effect is
 * active and passes a top bar plus a BackupAccountsContent body to F.I_2.b. ActionableItem draws
 * one row with a required left slot and an optional right slot, and BackupAccountsContent uses it
 * for every row. Both functions end by giving the scope returned by w() a local updater class,
 * which calls the same function again with the captured arguments and changed | 1.
 */
package app.onboarding.backup;

import G0.h_2;

import H.E0_2;
import H.H_2;
import H.I_2;
import H.K_2;
import H.O0_2;
import H.Q0_2;
import H.i_2;
import H.l_2;
import H.o_2;
import H.u1_2;
import H.w_2;

import L6.p_2;
import L6.q_2;

import M6.n_2;

import Z.m0_2;

import androidx.compose.foundation.layout.k_2;
import androidx.compose.ui.platform.W_2;
import androidx.lifecycle.r_2;

import m0.y_2;

import o0.g_2;

import theme.AppColors;

import v.B_2;
import v.D_2;

import z6.z_2;

public abstract class BackupAccountsScreenKt {
    public static final void BackupAccountsScreen(final BackupAccountsState state, final L6.l_2 onEvent, l_2 composer, final int changed) {
        int i;
        n_2.h(state, "state");
        n_2.h(onEvent, "onEvent");
        l_2 composerTmp = composer.q(1440256180);
        // Bits under mask 14 describe state and bits under mask 112 describe onEvent. When a group
        // is clear, Q(state) sets 4 or 2 and m(onEvent) sets 32 or 16.
        if ((changed & 14) == 0) {
            i = (composerTmp.Q(state) ? 4 : 2) | changed;
        } else {
            i = changed;
        }
        if ((changed & 112) == 0) {
            i |= composerTmp.m(onEvent) ? 32 : 16;
        }
        // Example: Q false and m false give 2 | 16 = 18, which matches under mask 91, so with t()
        // true the whole body is skipped. A 4 or a 32 breaks the match and the screen is drawn.
        if ((i & 91) == 18 && composerTmp.t()) {
            composerTmp.z();
        } else {
            if (o_2.G()) {
                o_2.S(1440256180, i, -1, "com.example.android.sdk.onboarding.backup.BackupAccountsScreen (BackupAccountsScreen.kt:49)");
            }
            // This owner is passed to K_2.a and captured by DisposableEffectBlock, so the observer
            // is added to and removed from the same object.
            final r_2 lifecycleOwner = (r_2) composerTmp.P(W_2.i());

            // Observes the owner's lifecycle while the effect is active and removes the observer on dispose
            class DisposableEffectBlock extends M6.o_2 implements L6.l_2 {
                DisposableEffectBlock() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    return start((I_2) obj);
                }

                public final H_2 start(I_2 $this$DisposableEffect) {
                    n_2.h($this$DisposableEffect, "$this$DisposableEffect");
                    // A fresh ResumeObserver is created on each start. The same instance is handed
                    // to ObserverDisposable, so removal targets exactly the observer added here.
                    ResumeObserver immediateObserver = new ResumeObserver(onEvent);
                    lifecycleOwner.u().a(immediateObserver);
                    return new ObserverDisposable(lifecycleOwner, immediateObserver);
                }
            }

            K_2.a(lifecycleOwner, new DisposableEffectBlock(), composerTmp, 8);
            // The body is wrapped with key 1450196613, the same number BackupAccountsContent
            // passes to H.o_2.S, and it receives the computed flags i.
            F.I_2.b(k_2.e(androidx.compose.ui.d_2.a_5, 0.0f, 1, null),
                    BackupAccountsComposables.INSTANCE.topBar(),
                    null,
                    null,
                    null,
                    0,
                    0L,
                    0L,
                    null,
                    P.c_2.b(composerTmp, 1450196613, true, new BackupAccountsContent(state, onEvent, i)),
                    composerTmp, 805306422,
                    508);
            if (o_2.G()) {
                o_2.R();
            }
        }
        // When w() returns null, no updater is registered.
        O0_2 scopeUpdate = composerTmp.w();
        if (scopeUpdate != null) {
            final class BackupAccountsScreenUpdater extends M6.o_2 implements p_2 {
                BackupAccountsScreenUpdater() {
                    super(2);
                }

                @Override
                public Object l(Object obj, Object obj2) {
                    recompose((l_2) obj, ((Number) obj2).intValue());
                    return z_2.a;
                }

                public final void recompose(l_2 composer, int i) {
                    // The replay uses the original changed, not the computed i; E0_2.a receives
                    // changed | 1, so for example 0 becomes 1.
                    BackupAccountsScreen(state, onEvent, composer, E0_2.a(changed | 1));
                }
            }

            scopeUpdate.a(new BackupAccountsScreenUpdater());
        }
    }

    /**
     * Draws one row from left and, when present, right. Defaults bits 1, 2 and 4 mark left,
     * modifier and right as omitted, and changed packs three bits per parameter at masks 14, 112
     * and 896.
     */
    public static final void ActionableItem(final p_2 left,
                                            androidx.compose.ui.d_2 modifier,
                                            final p_2 right,
                                            l_2 composer,
                                            final int changed,
                                            final int defaults) {
        final androidx.compose.ui.d_2 modifierFinal;
        final p_2 rightFinal;
        int i;
        n_2.h(left, "left");
        l_2 composerTmp = composer.q(1851410450);
        final androidx.compose.ui.d_2 modifierInput = modifier;
        int finalDefaults = defaults;
        // An omitted parameter is marked with its whole group (6, 48 or 384) instead of being
        // checked with m or Q.
        if ((defaults & 1) != 0) {
            i = changed | 6;
        } else if ((changed & 14) == 0) {
            i = (composerTmp.m(left) ? 4 : 2) | changed;
        } else {
            i = changed;
        }
        if ((defaults & 2) != 0) {
            i |= 48;
        } else if ((changed & 112) == 0) {
            i |= composerTmp.Q(modifier) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            i |= 384;
        } else if ((changed & 896) == 0) {
            i |= composerTmp.m(right) ? 256 : 128;
        }
        // Mask 731 covers the three groups. 146 is 2 + 16 + 128, the unchanged value of each
        // group, so the row is skipped only then and only with t() true, keeping the caller's
        // modifier and right.
        if ((i & 731) == 146 && composerTmp.t()) {
            composerTmp.z();
            rightFinal = right;
            modifierFinal = modifierInput;
        } else {
            // Defaults are filled only on the drawing path. Bit 2 swaps in
            // androidx.compose.ui.d_2.a_5 and bit 4 turns right into null, as the intro row's call
            // with defaults 4 relies on.
            if ((finalDefaults & 2) != 0) {
                modifier = androidx.compose.ui.d_2.a_5;
            }
            p_2 rightFinalTmp = (finalDefaults & 4) != 0 ? null : right;
            if (o_2.G()) {
                o_2.S(1851410450, i, -1, "com.example.android.sdk.onboarding.backup.ActionableItem (BackupAccountsScreen.kt:209)");
            }
            // The chain builds on the incoming modifier, so a caller's click, tag or semantics
            // modifier ends up inside it. The values 0.5 with AppColors.borderColor(), then 16,
            // then 12 are layered on top.
            androidx.compose.ui.d_2 backgroundModifier = androidx.compose.foundation.c_2.b(modifier, m0_2.b.g(), null, 2, null);
            androidx.compose.ui.d_2 surfaceModifier = androidx.compose.foundation.layout.h_2.g(s.e_2.f(backgroundModifier, h_2.n(0.5f), AppColors.borderColor(), null, 4, null), h_2.n(16));
            androidx.compose.ui.d_2 rowModifier = androidx.compose.foundation.layout.h_2.i(surfaceModifier, 0.0f, h_2.n(12), 1, null);
            T.b_2.c_2 verticalCenter = T.b_2.a.f();
            v.b_2.e_2 startArrangement = v.b_2.a.d();
            composerTmp.f(693286680);
            y_2 rowMeasureBlocks = B_2.a(startArrangement, verticalCenter, composerTmp, 54);
            composerTmp.f(-1323940314);
            int rowHash = i_2.a(composerTmp, 0);
            w_2 rowDensity = composerTmp.D();
            g_2.a_2 factory = g_2.t;
            L6.a_2 rowConstructor = factory.a();
            q_2 rowModifiedContent = m0.q_2.a(rowModifier);
            if (!(composerTmp.u() instanceof H.e_2)) {
                i_2.b();
            }
            composerTmp.s();
            if (composerTmp.n()) {
                composerTmp.l(rowConstructor);
            } else {
                composerTmp.F();
            }
            l_2 rowComposer = u1_2.a(composerTmp);
            u1_2.b(rowComposer, rowMeasureBlocks, factory.c());
            u1_2.b(rowComposer, rowDensity, factory.e());
            p_2 rowSetDensity = factory.b();
            if (rowComposer.n() || !n_2.c(rowComposer.g(), Integer.valueOf(rowHash))) {
                rowComposer.H(Integer.valueOf(rowHash));
                rowComposer.G(Integer.valueOf(rowHash), rowSetDensity);
            }
            rowModifiedContent.e(Q0_2.a(Q0_2.b(composerTmp)), composerTmp, 0);
            composerTmp.f(2058660585);
            D_2 rowScope = D_2.a;
            // Each slot gets its own three bits. left takes i & 14; right takes (i >> 6) & 14,
            // because the shift binds tighter than &. Example: with i = 146, right gets 2.
            left.l(composerTmp, i & 14);
            // The f(-503013903)/M pair wraps the optional right, so this group is entered whether
            // or not right is drawn.
            composerTmp.f(-503013903);
            if (rightFinalTmp != null) {
                rightFinalTmp.l(composerTmp, i >> 6 & 14);
            }
            composerTmp.M();
            composerTmp.M();
            composerTmp.N();
            composerTmp.M();
            composerTmp.M();
            if (o_2.G()) {
                o_2.R();
            }
            // These record the values actually used, including filled-in defaults, so the updater
            // replays them.
            rightFinal = rightFinalTmp;
            modifierFinal = modifier;
        }
        O0_2 scopeUpdate = composerTmp.w();
        if (scopeUpdate != null) {
            final class ActionableItemUpdater extends M6.o_2 implements p_2 {
                ActionableItemUpdater() {
                    super(2);
                }

                @Override
                public Object l(Object obj, Object obj2) {
                    recompose((l_2) obj, ((Number) obj2).intValue());
                    return z_2.a;
                }

                public final void recompose(l_2 composer, int i) {
                    // defaults is passed again unchanged, so an omitted right stays null on
                    // replay.
                    BackupAccountsScreenKt.ActionableItem(left, modifierFinal, rightFinal, composer, E0_2.a(changed | 1),
                            defaults);
                }
            }

            scopeUpdate.a(new ActionableItemUpdater());
        }
    }
}
