/*
 * Draws a switch whose thumb shows an icon while checked, handing checked, onCheckedChange, a
 * derived modifier, the thumb lambda and custom colors to Q_2.a. Like the button functions, it
 * folds its three parameters into the changed mask, skips or resolves the modifier default and
 * draws, then registers an object that reruns it with the resolved modifier.
 */
package presentation.components;

import F.O_2;
import F.P_2;
import F.Q_2;
import F.x_2;

import G0.h_2;

import H.E0_2;
import H.O0_2;
import H.o_2;

import L6.l_2;
import L6.p_2;

import M6.n_2;

import Z.m0_2;

import androidx.compose.foundation.layout.k_2;

import theme.AppColors;

import z6.z_2;

public abstract class AuthenticatorSwitch {

    /**
     * Slots: checked at bits 1-3 (defaults bit 1), onCheckedChange at bits 4-6 (defaults bit 2)
     * and modifier at bits 7-9 (defaults bit 4). Only the modifier default changes a value, to
     * d_2.a_5.
     */
    public static final void authenticatorSwitch(final boolean checked, final l_2 onCheckedChange,
            androidx.compose.ui.d_2 modifier, H.l_2 parentComposer, final int changedArg, final int defaults) {
        int changed = changedArg;
        n_2.h(onCheckedChange, "onCheckedChange");
        H.l_2 composer = parentComposer.q(-90070526);
        if ((defaults & 1) != 0) {
            changed = changedArg | 6;
        } else if ((changedArg & 14) == 0) {
            changed = (composer.c(checked) ? 4 : 2) | changedArg;
        }
        if ((defaults & 2) != 0) {
            changed |= 48;
        } else if ((changedArg & 112) == 0) {
            changed |= composer.m(onCheckedChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        androidx.compose.ui.d_2 modifier1;
        if (modifierDefault != 0) {
            changed |= 384;
            modifier1 = modifier;
        } else if ((changedArg & 896) == 0) {
            modifier1 = modifier;
            changed |= composer.Q(modifier) ? 256 : 128;
        } else {
            modifier1 = modifier;
        }
        // 731 and 146 require bit 0 clear and each of the three slots at 2 or 6. For example, a
        // call with only modifier defaulted and both other slots at 2 can skip when composer.t()
        // returns true.
        if ((changed & 731) == 146 && composer.t()) {
            composer.z();
        } else {
            if (modifierDefault != 0) {
                modifier1 = androidx.compose.ui.d_2.a_5;
            }
            if (o_2.G()) {
                o_2.S(-90070526, changed, -1,
                        "com.talvatix.android.sdk.core.presentation.components.AuthenticatorSwitch (AuthenticatorSwitch.kt:19)");
            }
            androidx.compose.ui.d_2 switchModifier = androidx.compose.foundation.layout.h_2.k(
                    k_2.i(modifier1, h_2.n(20)), 0.0F, 0.0F, h_2.n(32), 0.0F, 11, null);
            P_2 switchDefaults = P_2.a;
            m0_2.a_2 colorCompanion = m0_2.b;
            long uncheckedBorderColor = colorCompanion.e();
            long uncheckedTrackColor = AppColors.getInactive();
            // Mask 65423 (0xFF8F) leaves bits 4, 5 and 6 clear, so only the fifth to seventh
            // colors, colorCompanion.g(), uncheckedTrackColor and uncheckedBorderColor, are taken
            // as given. The other thirteen 0L colors are marked as defaulted.
            O_2 switchColors = switchDefaults.b(0L, 0L, 0L, 0L, colorCompanion.g(), uncheckedTrackColor,
                    uncheckedBorderColor, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 1794048, P_2.c << 18, 65423);
            // Check mark shown inside the thumb while checked
            final class SwitchThumb extends M6.o_2 implements p_2 {
                SwitchThumb() {
                    super(2);
                }

                public final void invoke(H.l_2 thumbComposer, int i) {
                    // (i & 11) == 2 requires bit 0 clear and the slot at bits 1-3 at 2 or 6 before
                    // skipping. The icon itself depends on the captured checked value.
                    if ((i & 11) == 2 && thumbComposer.t()) {
                        thumbComposer.z();
                    } else {
                        if (o_2.G()) {
                            o_2.S(186454846, i, -1,
                                    "com.talvatix.android.sdk.core.presentation.components.AuthenticatorSwitch.<anonymous> (AuthenticatorSwitch.kt:35)");
                        }
                        if (checked) {
                            x_2.b(D.b_2.a(C.a_2.a_3.a), null, k_2.k(androidx.compose.ui.d_2.a_5, P_2.a.d()), 0L,
                                    thumbComposer, 48, 8);
                        }
                        if (o_2.G()) {
                            o_2.R();
                        }
                    }
                }

                @Override
                public Object l(Object o, Object o1) {
                    invoke((H.l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            // checked and onCheckedChange keep slots 0 and 1, and 3072 marks slot 3, the thumb
            // lambda, as 6. Defaults 80 (16 + 64) marks the fifth and seventh arguments, false and
            // null, as omitted.
            Q_2.a(checked, onCheckedChange, switchModifier, P.c_2.b(composer, 186454846, true, new SwitchThumb()),
                    false, switchColors, null, composer, changed & 14 | 3072 | changed & 112, 80);
            if (o_2.G()) {
                o_2.R();
            }
        }
        O0_2 scopeUpdate = composer.w();
        if (scopeUpdate != null) {
            final androidx.compose.ui.d_2 modifier2 = modifier1;
            final class RestartSwitch extends M6.o_2 implements p_2 {
                RestartSwitch() {
                    super(2);
                }

                /**
                 * Reruns authenticatorSwitch with the same checked and onCheckedChange, the
                 * resolved modifier, the original defaults and changedArg with bit 0 set.
                 */
                public final void invoke(H.l_2 restartComposer, int i) {
                    AuthenticatorSwitch.authenticatorSwitch(checked, onCheckedChange, modifier2, restartComposer,
                            E0_2.a(changedArg | 1), defaults);
                }

                @Override
                public Object l(Object o, Object o1) {
                    invoke((H.l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scopeUpdate.a(new RestartSwitch());
        }
    }
}
