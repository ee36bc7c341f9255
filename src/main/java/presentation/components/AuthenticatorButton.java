/*
 * Renders a primary and a secondary authenticator button, both of which delegate to the private
 * authenticatorButton, which builds the colors, the shape and a content lambda holding an optional
 * leading icon, the label and an optional trailing icon. The primary variant uses
 * AppColors.getPrimary() as container color and m0_2.b.g() as content color, and the secondary
 * swaps the two. Each function first folds its arguments into an int changed mask, then either
 * skips drawing or resolves defaults and draws. Finally it hands scopeUpdate.a an object that
 * calls the same function again with the resolved arguments and the original defaults mask.
 */
package presentation.components;

import F.A_2;
import F.T_2;

import G0.h_2;

import H.E0_2;
import H.O0_2;
import H.l_2;
import H.o_2;

import L6.p_2;
import L6.q_2;

import M6.n_2;

import Z.m0_2;

import s.s_2;

import theme.AppColors;

import u0.G_2;

import v.C_2;

import z6.z_2;

public abstract class AuthenticatorButton {

    /**
     * Bit i of defaults marks parameter i as omitted: 1 modifier, 2 text, 4 contentDescription, 8
     * enabled, 16 leadingIconRes, 32 trailingIconRes, 64 onClick. In changedArg parameter i owns
     * the three bits 3i+1 to 3i+3 (modifier 14, text 112, contentDescription 896 and so on), and
     * bit 0 is set by the restart object below.
     */
    public static final void authenticatorPrimaryButton(androidx.compose.ui.d_2 modifier,
                               final String text,
                               String contentDescription,
                               boolean enabled,
                               Integer leadingIconRes,
                               Integer trailingIconRes,
                               final L6.a_2 onClick,
                               l_2 parentComposer,
                               final int changedArg, final int defaults) {
        int changed = changedArg;
        androidx.compose.ui.d_2 modifier1;
        n_2.h(text, "text");
        n_2.h(onClick, "onClick");
        l_2 composer = parentComposer.q(-1350794587);
        int modifierDefault = defaults & 1;
        // A defaulted parameter gets slot value 6. Otherwise, if the caller left the slot at 0, it
        // gets 4 or 2 from the boolean the composer check returns. A non-zero slot from the caller
        // is kept as it is.
        if (modifierDefault != 0) {
            changed = changedArg | 6;
            modifier1 = modifier;
        } else if ((changedArg & 14) == 0) {
            modifier1 = modifier;
            changed = (composer.Q(modifier1) ? 4 : 2) | changedArg;
        } else {
            modifier1 = modifier;
        }
        if ((defaults & 2) != 0) {
            changed |= 48;
        } else if ((changedArg & 112) == 0) {
            changed |= composer.Q(text) ? 32 : 16;
        }
        String cd = contentDescription;
        if ((changedArg & 896) == 0) {
            // contentDescription never gets 6: when it is defaulted, or when composer.Q returns
            // false, its slot gets 128 (slot value 2). A defaulted value is cleared from the mask
            // once text replaces it.
            changed |= (defaults & 4) == 0 && composer.Q(contentDescription) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        if (enabledDefault != 0) {
            changed |= 3072;
        } else if ((changedArg & 7168) == 0) {
            changed |= composer.c(enabled) ? 2048 : 1024;
        }
        int leadingDefault = defaults & 16;
        Integer l3 = leadingIconRes;
        if (leadingDefault != 0) {
            changed |= 24576;
        } else if ((changedArg & 57344) == 0) {
            changed |= composer.Q(leadingIconRes) ? 16384 : 8192;
        }
        int trailingDefault = defaults & 32;
        Integer l2 = trailingIconRes;
        if (trailingDefault != 0) {
            changed |= 196608;
        } else if ((changedArg & 458752) == 0) {
            changed |= composer.Q(trailingIconRes) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            changed |= 1572864;
        } else if ((changedArg & 3670016) == 0) {
            changed |= composer.m(onClick) ? 1048576 : 524288;
        }
        // 2995931 keeps bit 0 plus the low and high bit of each of the seven slots, and 599186 is
        // the value with only each slot's low bit set. So skipping needs bit 0 clear and every
        // slot at 2 or 6, and composer.t() returning true. For example, modifier defaulted (6)
        // with all other slots at 2 can skip, but one slot at 4 forces a redraw.
        if (((changed & 2995931) == 599186) && composer.t()) {
            composer.z();
        } else {
            composer.p();
            // When bit 0 of changedArg is set and composer.E() returns false, the arguments are
            // kept as passed and only a defaulted contentDescription has its slot cleared.
            // Otherwise each defaulted parameter receives its fallback in the else branch.
            if ((changedArg & 1) != 0 && !composer.E()) {
                composer.z();
                changed = (defaults & 4) != 0 ? changed & ~896 : changed;
            } else {
                modifier1 = modifierDefault != 0 ? androidx.compose.ui.d_2.a_5 : modifier1;
                // The disabled label falls back to the regular text
                if ((defaults & 4) != 0) {
                    changed &= ~896;
                    cd = text;
                }
                // Defaulted enabled becomes true and defaulted icons become null, so a call that
                // passes only text and onClick draws an enabled button without icons, labelled
                // with text.
                enabled = enabledDefault != 0 ? true : enabled;
                l3 = leadingDefault != 0 ? null : l3;
                if (trailingDefault != 0) {
                    l2 = null;
                }
            }
            composer.O();
            if (o_2.G()) {
                o_2.S(-1350794587, changed, -1, "com.talvatix.android.sdk.core.presentation.components.AuthenticatorPrimaryButton (AuthenticatorButton.kt:24)");
            }
            // The icons are passed through in place. The leading argument is shown before the
            // label and the trailing argument after it, whether enabled or disabled.
            Integer leadingDrawableId = l3;
            Integer trailingDrawableId = l2;
            // The label drawn is text while enabled and cd otherwise. With contentDescription
            // defaulted both states show text; with enabled false and contentDescription set to
            // another string, that string is drawn instead of text.
            String cd1 = enabled ? text : cd;
            long containerColor = AppColors.getPrimary();
            long contentColor = m0_2.b.g();
            // The AppColors.getDisabled() value becomes the disabled container color. The 0L
            // passed after it is ignored, because defaults 16 makes authenticatorButton reuse
            // contentColor, m0_2.b.g(), for disabled content.
            long disabledTextColor = AppColors.getDisabled();
            // The mask moves this function's slots to the callee's positions: modifier (bits 1-3)
            // shifted by 15 lands in slot 5, and enabled (bits 10-12) and onClick (bits 19-21)
            // shifted by 9 land in slots 6 and 9. 3504 sets slots 1 to 3, the three colors, to 6,
            // and the label and icon slots stay 0.
            int shifted = changed << 9;
            authenticatorButton(
                    cd1,
                    containerColor,
                    contentColor,
                    disabledTextColor,
                    0L,
                    modifier1,
                    enabled,
                    leadingDrawableId,
                    trailingDrawableId,
                    onClick,
                    composer,
                    changed << 15 & 458752 | 3504 | shifted & 3670016 | shifted & 1879048192, 16
            );
            if (o_2.G()) {
                o_2.R();
            }
        }
        // When composer.w() returns null nothing is registered. Otherwise the values resolved
        // above are frozen into finals so the next call sees the same modifier, fallback label,
        // enabled flag and icons.
        O0_2 scopeUpdate = composer.w();
        if (scopeUpdate != null) {
            final androidx.compose.ui.d_2 modifier2 = modifier1;
            final String cd2 = cd;
            final boolean enabled3 = enabled;
            final Integer l7 = l3;
            final Integer l8 = l2;
            // Calls authenticatorPrimaryButton again with the captured values, the same text and
            // onClick, the original defaults and changedArg with bit 0 set, passed through E0_2.a.
            final class RestartPrimaryButton extends M6.o_2 implements p_2 {
                RestartPrimaryButton() {
                    super(2);
                }

                public final void invoke(l_2 restartComposer, int i) {
                    AuthenticatorButton.authenticatorPrimaryButton(modifier2, text, cd2, enabled3, l7, l8, onClick,
                            restartComposer, E0_2.a(changedArg | 1), defaults);
                }

                @Override
                public Object l(Object o, Object o1) {
                    // Adapts the generic two-argument call by casting the composer and unboxing
                    // the int before delegating to invoke, then returns z_2.a.
                    invoke((l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scopeUpdate.a(new RestartPrimaryButton());
        }
    }

    /**
     * The parameter order differs from the primary variant: text owns slot 0 (bits 1-3, defaults
     * bit 1), modifier slot 1 (bits 4-6, defaults bit 2) and onClick slot 2 (bits 7-9, defaults
     * bit 4). Only the modifier default changes a value, to d_2.a_5.
     */
    public static final void authenticatorSecondaryButton(final String text, androidx.compose.ui.d_2 modifier, final L6.a_2 onClick, l_2 parentComposer, final int changedArg, final int defaults) {
        int changed = changedArg;
        androidx.compose.ui.d_2 modifier1;
        n_2.h(text, "text");
        n_2.h(onClick, "onClick");
        l_2 composer = parentComposer.q(-987624866);
        if ((defaults & 1) != 0) {
            changed = changedArg | 6;
        } else if ((changedArg & 14) == 0) {
            changed = (composer.Q(text) ? 4 : 2) | changedArg;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            changed |= 48;
            modifier1 = modifier;
        } else if ((changedArg & 112) == 0) {
            modifier1 = modifier;
            changed |= composer.Q(modifier1) ? 32 : 16;
        } else {
            modifier1 = modifier;
        }
        if ((defaults & 4) != 0) {
            changed |= 384;
        } else if ((changedArg & 896) == 0) {
            changed |= composer.m(onClick) ? 256 : 128;
        }
        // 731 keeps bit 0 plus the low and high bit of the three slots, and 146 is each slot's low
        // bit. So skipping needs bit 0 clear, every slot at 2 or 6, and composer.t() returning
        // true.
        if (((changed & 731) == 146) && composer.t()) {
            composer.z();
        } else {
            if (modifierDefault != 0) {
                modifier1 = androidx.compose.ui.d_2.a_5;
            }
            if (o_2.G()) {
                o_2.S(-987624866, changed, -1, "com.talvatix.android.sdk.core.presentation.components.AuthenticatorSecondaryButton (AuthenticatorButton.kt:50)");
            }
            androidx.compose.ui.d_2 modifier2 = ((s.e_2) null).e(modifier1, h_2.n(1), m0_2.b.c(),
                    ((y.g_2) null).c(h_2.n(4))
            );
            long containerColor = m0_2.b.g();
            long contentColor = AppColors.getPrimary();
            // Only text (slot 0) and onClick (slot 2, shifted by 21 into slot 9) keep their mask
            // bits, and 432 marks both colors as 6. Defaults 472 is 8 + 16 + 64 + 128 + 256: both
            // disabled colors fall back to the enabled pair, enabled is taken as true and both
            // icons as null, whatever the literals 0L, false and null say.
            authenticatorButton(text, containerColor, contentColor, 0L, 0L, modifier2, false, null, null, onClick, composer,
                    changed & 14 | 432 | changed << 21 & 1879048192, 472);
            if (o_2.G()) {
                o_2.R();
            }
        }
        O0_2 scopeUpdate = composer.w();
        if (scopeUpdate != null) {
            // Only the resolved modifier needs capturing here; text and onClick are already final
            // parameters.
            final androidx.compose.ui.d_2 modifier4 = modifier1;
            final class RestartSecondaryButton extends M6.o_2 implements p_2 {
                RestartSecondaryButton() {
                    super(2);
                }

                public final void invoke(l_2 restartComposer, int i) {
                    AuthenticatorButton.authenticatorSecondaryButton(text, modifier4, onClick, restartComposer,
                            E0_2.a(changedArg | 1), defaults);
                }

                @Override
                public Object l(Object o, Object o1) {
                    invoke((l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scopeUpdate.a(new RestartSecondaryButton());
        }
    }

    /**
     * Parameters occupy slots 0 to 9 of changedArg in declaration order, from text at bits 1-3 to
     * onClick at bits 28-30. Defaults bit 2^i marks parameter i as omitted, for example 8 for
     * disabledContainerColor and 512 for onClick.
     */
    private static final void authenticatorButton(
                                final String text,
                                final long containerColor,
                                final long contentColor,
                                long disabledContainerColor,
                                long disabledContentColor,
                                androidx.compose.ui.d_2 modifier,
                                boolean enabled,
                                final Integer leadingIconRes,
                                final Integer trailingIconRes,
                                final L6.a_2 onClick,
                                l_2 parentComposer,
                                final int changedArg,
                                final int defaults) {
        int changed = changedArg;
        l_2 composer = parentComposer.q(2017731002);
        if ((defaults & 1) != 0) {
            changed = changedArg | 6;
        } else if ((changedArg & 14) == 0) {
            changed = (composer.Q(text) ? 4 : 2) | changedArg;
        }
        // Disabled colors fall back to the enabled ones
        long defaultDisabledContainerColor;
        // Defaults bits 2 and 4 only set the slot to 6. The containerColor and contentColor
        // arguments are used as given either way, and are copied first as the fallbacks for the
        // two disabled colors.
        if ((defaults & 2) != 0) {
            changed |= 48;
            defaultDisabledContainerColor = containerColor;
        } else {
            defaultDisabledContainerColor = containerColor;
            if ((changedArg & 112) == 0) {
                changed |= composer.j(containerColor) ? 32 : 16;
            }
        }
        long defaultDisabledContentColor;
        if ((defaults & 4) != 0) {
            changed |= 384;
            defaultDisabledContentColor = contentColor;
        } else {
            defaultDisabledContentColor = contentColor;
            if ((changedArg & 896) == 0) {
                changed |= composer.j(contentColor) ? 256 : 128;
            }
        }
        if ((changedArg & 7168) == 0) {
            // A defaulted disabled color gets slot value 2 (1024 or 8192) rather than 6. Its slot
            // is cleared later once the fallback replaces it.
            changed |= (defaults & 8) == 0 && composer.j(disabledContainerColor) ? 2048 : 1024;
        }
        if ((changedArg & 57344) == 0) {
            changed |= (defaults & 16) == 0 && composer.j(disabledContentColor) ? 16384 : 8192;
        }
        int modifierDefault = defaults & 32;
        androidx.compose.ui.d_2 modifier1;
        if (modifierDefault != 0) {
            changed |= 196608;
            modifier1 = modifier;
        } else {
            modifier1 = modifier;
            if ((changedArg & 458752) == 0) {
                changed |= composer.Q(modifier) ? 131072 : 65536;
            }
        }
        int enabledDefault = defaults & 64;
        if (enabledDefault != 0) {
            changed |= 1572864;
        } else if ((changedArg & 3670016) == 0) {
            changed |= composer.c(enabled) ? 1048576 : 524288;
        }
        int leadingDefault = defaults & 128;
        if (leadingDefault != 0) {
            changed |= 12582912;
        } else if ((changedArg & 29360128) == 0) {
            changed |= composer.Q(leadingIconRes) ? 8388608 : 4194304;
        }
        int trailingDefault = defaults & 256;
        if (trailingDefault != 0) {
            changed |= 100663296;
        } else if ((changedArg & 234881024) == 0) {
            changed |= composer.Q(trailingIconRes) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            changed |= 805306368;
        } else if ((changedArg & 1879048192) == 0) {
            changed |= composer.m(onClick) ? 536870912 : 268435456;
        }
        Integer leadingIconRes1;
        Integer trailingIconRes1;
        // 0x5b6db6db keeps bit 0 plus the low and high bit of all ten slots, and 306783378 is
        // every slot's low bit. So skipping needs bit 0 clear and each slot at 2 or 6. On this
        // branch the icons are recorded unchanged for the restart object.
        if ((changed & 0x5b6db6db) == 306783378 && composer.t()) {
            composer.z();
            leadingIconRes1 = leadingIconRes;
            trailingIconRes1 = trailingIconRes;
        } else {
            composer.p();
            Integer leading;
            Integer trailing;
            // On this path the passed disabled colors and icons are used as they are; only the
            // slots of defaulted disabled colors are cleared.
            if ((changedArg & 1) != 0 && !composer.E()) {
                composer.z();
                if ((defaults & 8) != 0) {
                    changed &= ~7168;
                }
                trailing = trailingIconRes;
                changed = (defaults & 16) != 0 ? changed & ~57344 : changed;
                leading = leadingIconRes;
            } else {
                // A defaulted disabled color takes the matching enabled color, otherwise the
                // passed one is used. For example, with defaults 472 from the secondary button the
                // disabled container becomes m0_2.b.g() and the disabled content becomes
                // AppColors.getPrimary().
                if ((defaults & 8) != 0) {
                    changed &= ~7168;
                } else {
                    defaultDisabledContainerColor = disabledContainerColor;
                }
                if ((defaults & 16) != 0) {
                    changed &= ~57344;
                } else {
                    defaultDisabledContentColor = disabledContentColor;
                }
                modifier1 = modifierDefault != 0 ? androidx.compose.ui.d_2.a_5 : modifier1;
                disabledContainerColor = defaultDisabledContainerColor;
                enabled = enabledDefault != 0 ? true : enabled;
                disabledContentColor = defaultDisabledContentColor;
                leading = leadingDefault != 0 ? null : leadingIconRes;
                trailing = trailingDefault != 0 ? null : trailingIconRes;
            }
            composer.O();
            if (o_2.G()) {
                o_2.S(2017731002, changed, -1, "com.talvatix.android.sdk.core.presentation.components.AuthenticatorButton (AuthenticatorButton.kt:65)");
            }
            F.f_2 buttonDefaults = ((F.f_2) null).a;
            // changed >> 3 & 8190 moves the four color slots (slots 1 to 4, bits 4-15) down to
            // bits 1-12, matching the order of the four colors passed in the call below.
            int colorsChanged = changed >> 3 & 8190 | ((F.f_2) null).o << 12;
            final int changedForContent = changed;
            final Integer trailingIconResForText = trailing;
            F.e_2 buttonColors = buttonDefaults.b(containerColor, contentColor, disabledContainerColor, disabledContentColor, composer, colorsChanged, 0);

            y.f_2 buttonShape = ((y.g_2) null).c(h_2.n(4));
            final Integer leadingIconResForText = leading;
            // Draws, left to right, the leading icon when leadingIconResForText is non-null, then
            // text with textModifier and textStyle, then the trailing icon when
            // trailingIconResForText is non-null. A null id just leaves that image out.
            final class ButtonContent extends M6.o_2 implements q_2 {
                ButtonContent() {
                    super(3);
                }

                public final void invoke(C_2 $this$Button, l_2 contentComposer, int i) {
                    n_2.h($this$Button, "$this$Button");
                    // 81 keeps bit 0 and the low and high bit of the slot at bits 4-6, and 16 is
                    // that low bit. So the body is skipped only when that slot is 2 or 6 and
                    // contentComposer.t() returns true.
                    if ((i & 81) == 16 && contentComposer.t()) {
                        contentComposer.z();
                    } else {
                        if (o_2.G()) {
                            o_2.S(411966890, i, -1, "com.talvatix.android.sdk.core.presentation.components.AuthenticatorButton.<anonymous> (AuthenticatorButton.kt:88)");
                        }
                        Number l1 = leadingIconResForText;
                        contentComposer.f(-1618840710);
                        if (l1 != null) {
                            s_2.a(
                                    r0.c_2.d(l1.intValue(), contentComposer, 0),
                                    null, null, null, null, 0.0F, null, contentComposer, 56, 124);
                        }
                        contentComposer.M();
                        G_2 textStyle = A_2.a.c(contentComposer, A_2.b).b();
                        androidx.compose.ui.d_2 textModifier = androidx.compose.foundation.layout.h_2.g(androidx.compose.ui.d_2.a_5, h_2.n(6));
                        // changedForContent & 14 carries the outer text slot into the first slot
                        // of this call, and 48 sets the second slot, textModifier, to 6.
                        T_2.b(text, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, contentComposer, changedForContent & 14 | 48, 0, 65532);
                        Number l2 = trailingIconResForText;
                        if (l2 != null) {
                            s_2.a(
                                    r0.c_2.d(l2.intValue(), contentComposer, 0),
                                    null, null, null, null, 0.0F, null, contentComposer, 56, 124);
                        }
                        if (o_2.G()) {
                            o_2.R();
                        }
                    }
                }

                @Override
                public Object e(Object o, Object o1, Object o2) {
                    invoke((C_2) o, (l_2) o1, ((Number) o2).intValue());
                    return z_2.a;
                }
            }
            P.a_2 content = P.c_2.b(composer, 411966890, true, new ButtonContent());

            // The call mask maps onClick (slot 9) by >> 27 & 14 to slot 0, and modifier (slot 5)
            // and enabled (slot 6) by >> 12 to slots 1 and 2. 805306368 sets slot 9, the content
            // argument, to 6.
            int shifted = changedForContent >> 12;
            ((F.h_2) null).a(
                    onClick,
                    modifier1,
                    enabled,
                    buttonShape,
                    buttonColors,
                    null, null, null,
                    null, content, composer, changedForContent >> 27 & 14 | 805306368 | shifted & 112 | shifted & 896, 480
            );
            if (o_2.G()) {
                o_2.R();
            }
            // The resolved icons, not the raw arguments, are kept for the restart object.
            leadingIconRes1 = leadingIconResForText;
            trailingIconRes1 = trailingIconResForText;
        }
        O0_2 scopeUpdate = composer.w();
        if (scopeUpdate != null) {
            final long j3 = disabledContainerColor;
            final long j4 = disabledContentColor;
            final androidx.compose.ui.d_2 mod = modifier1;
            final boolean e = enabled;
            final Integer i12 = leadingIconRes1;
            final Integer i13 = trailingIconRes1;
            // Calls back through accessAuthenticatorButton with the captured disabled colors,
            // modifier, enabled flag and icons, the original containerColor, contentColor and
            // defaults, and changedArg with bit 0 set.
            final class RestartButton extends M6.o_2 implements p_2 {
                RestartButton() {
                    super(2);
                }

                public final void invoke(l_2 restartComposer, int i) {
                    AuthenticatorButton.accessAuthenticatorButton(text, containerColor, contentColor, j3, j4, mod, e,
                            i12, i13, onClick, restartComposer, E0_2.a(changedArg | 1), defaults);
                }

                @Override
                public Object l(Object o, Object o1) {
                    invoke((l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scopeUpdate.a(new RestartButton());
        }
    }

    // Entry point used by the restart lambda to reach the private implementation
    public static final void accessAuthenticatorButton(String text,
                             long j,
                             long j2,
                             long j3,
                             long k,
                             androidx.compose.ui.d_2 mod,
                             boolean e,
                             Integer i12,
                             Integer i13,
                             L6.a_2 a,
                             l_2 composer,
                             int changed, int defaults) {
        // Every argument is forwarded in the same order, so the changed and defaults masks keep
        // their slot meanings.
        authenticatorButton(text, j, j2, j3, k, mod, e, i12, i13, a, composer, changed, defaults);
    }
}
