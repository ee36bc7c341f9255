/*
 * Builds the screen body inside the frame that OnboardingReconnectScreen sets up. It is a column
 * with a heading, three ExpandableItem entries, a spacer and a next button. The column modifier
 * includes the it value that the frame supplies. Each entry receives a title string, a body
 * lambda, an expanded flag from comparing the shared index with 0, 1 or 2, and a remembered toggle
 * handler that rewrites that index. Because all three read and write one state, opening an entry
 * closes whichever entry was open before.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import H.Q0_2;
import H.k0_2;
import H.u1_2;
import H.w_2;

import app.theme.ColorKt;

import com.talvatix.android.sdk.R;
import m0.y_2;

import s.I_2;

import u0.G_2;

import v.F_2;
import v.u_2;

import z6.z_2;

/**
 * Its four values are captured by OnboardingReconnectScreen. selectedState is the only record of
 * which entry is open.
 */
final class ReconnectScreenContent extends M6.o_2 implements L6.q_2 {
    final k0_2 val$selectedState;
    final L6.a_2 val$onNext;
    /**
     * These screen flags are passed unchanged to the three body lambdas.
     */
    final int val$changed;
    final L6.l_2 val$onUrlClicked;

    ReconnectScreenContent(k0_2 selectedState, L6.a_2 onNext, int changed, L6.l_2 onUrlClicked) {
        super(3);
        val$selectedState = selectedState;
        val$onNext = onNext;
        val$changed = changed;
        val$onUrlClicked = onUrlClicked;
    }

    /**
     * Uses the same skip test as the section bodies: the it slot is filled from composer.Q(it)
     * when it is 0, then masked flags of 18 together with composer.t() lead to composer.z().
     */
    public final void content(u_2 it, H.l_2 composer, int changed) {
        M6.n_2.h(it, "it");
        if ((((changed & 0xe) == 0 ? (composer.Q(it) ? 4 : 2) | changed : changed) & 0x5b) == 18 && composer.t()) {
            composer.z();
        } else {
            if (H.o_2.G()) {
                H.o_2.S(-2053321066, changed, -1,
                        "com.talvatix.android.sdk.onboarding.OnboardingReconnectScreen.<anonymous> (OnboardingReconnect.kt:84)");
            }
            androidx.compose.ui.d_2.a_2 companion = androidx.compose.ui.d_2.a_5;
            // The column modifier starts from k_2.e on the companion, folds in it through h_2.f,
            // and then passes through I_2.d with the object from I_2.a(0, composer, 0, 1).
            androidx.compose.ui.d_2 columnModifier = I_2.d(androidx.compose.foundation.layout.h_2.f(
                    androidx.compose.foundation.layout.k_2.e(companion, 0.0F, 1, null), it), I_2.a(0, composer, 0, 1), false, null,
                    false, 14, null);
            k0_2 selectedState = val$selectedState;
            L6.a_2 onNext = val$onNext;
            int screenChanged = val$changed;
            L6.l_2 onUrlClicked = val$onUrlClicked;
            composer.f(-483455358);
            v.b_2.k_2 top = v.b_2.a.f();
            T.b_2.a_2 alignment = T.b_2.a;
            y_2 measurePolicy = v.d_2.a(top, alignment.h(), composer, 0);
            composer.f(-1323940314);
            int hash = H.i_2.a(composer, 0);
            w_2 localMap = composer.D();
            o0.g_2.a_2 nodeCompanion = o0.g_2.t;
            L6.a_2 constructor = nodeCompanion.a();
            L6.q_2 materializer = m0.q_2.a(columnModifier);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) {
                composer.l(constructor);
            } else {
                composer.F();
            }
            H.l_2 updater = u1_2.a(composer);
            u1_2.b(updater, measurePolicy, nodeCompanion.c());
            u1_2.b(updater, localMap, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash = nodeCompanion.b();
            if (updater.n() || !M6.n_2.c(updater.g(), hash)) {
                updater.H(hash);
                updater.G(hash, setCompositeKeyHash);
            }
            materializer.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            v.e_2 columnScope = v.f_2.a;
            // 16 is used both for the gap above the heading and as the value given to h_2.i for
            // the heading's modifier. The gap below the heading is 12.
            float outerSpacing = 16;
            F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(outerSpacing)), composer, 6);
            String heading = r0.f_2.a(R.string.transfer_accounts_failed, composer, 0);
            G_2 headingStyle = A_2.a.c(composer, A_2.b).a();
            long headingColor = ColorKt.getHeadingColor();
            // Flags 432 equal 0x30 | 0x180, which marks the second and third argument slots where
            // the modifier and headingColor are passed.
            T_2.b(heading, androidx.compose.foundation.layout.h_2.i(companion, G0.h_2.n(outerSpacing), 0.0F, 2, null), headingColor,
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, headingStyle, composer, 432, 0, 65528);
            F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(12)), composer, 6);
            String firstTitle = r0.f_2.a(R.string.steps_disconnect, composer, 0);
            L6.l_2 urlCallback = onUrlClicked;
            int sectionChanged = screenChanged;
            // Each body lambda gets its own key (604194242, 752520235, 1653588170). Each key
            // matches the one its content reports to H.o_2.S.
            P.a_2 firstBody = P.c_2.b(composer, 604194242, true, new HelpStepsSection(urlCallback, sectionChanged));
            // expanded is recomputed from the state on every pass. An index of -1 makes all three
            // flags false.
            boolean firstExpanded = OnboardingReconnectKt.access$getExpandedIndex(selectedState) == 0;
            composer.f(1157296644);
            // The handler is rebuilt only when composer.Q(selectedState) is true or the slot holds
            // H.l_2.a.a().
            boolean firstChanged = composer.Q(selectedState);
            Object firstToggle = composer.g();
            if (firstChanged || firstToggle == H.l_2.a.a()) {
                firstToggle = new FirstOptionToggleHandler(selectedState);
                composer.H(firstToggle);
            }
            composer.M();
            // changed 48 presets the body slot to 0x30, and defaults 16 marks the modifier as left
            // out, so the null passed here becomes d_2.a_5 inside ExpandableItem.
            OnboardingReconnectKt.ExpandableItem(firstTitle, firstBody, firstExpanded, (L6.l_2) firstToggle, null, composer, 48, 16);
            // The second entry mirrors the first, using index 1, SecondOptionSection and
            // SecondOptionToggleHandler.
            String secondTitle = r0.f_2.a(R.string.steps_reenroll, composer, 0);
            P.a_2 secondBody = P.c_2.b(composer, 752520235, true, new SecondOptionSection(urlCallback, sectionChanged));
            boolean secondExpanded = OnboardingReconnectKt.access$getExpandedIndex(selectedState) == 1;
            composer.f(1157296644);
            boolean secondChanged = composer.Q(selectedState);
            Object secondToggle = composer.g();
            if (secondChanged || secondToggle == H.l_2.a.a()) {
                secondToggle = new SecondOptionToggleHandler(selectedState);
                composer.H(secondToggle);
            }
            composer.M();
            OnboardingReconnectKt.ExpandableItem(secondTitle, secondBody, secondExpanded, (L6.l_2) secondToggle, null, composer, 48,
                    16);
            // The third entry mirrors the first, using index 2, ThirdOptionSection and
            // ThirdOptionToggleHandler.
            String thirdTitle = r0.f_2.a(R.string.steps_enter_code, composer, 0);
            P.a_2 thirdBody = P.c_2.b(composer, 1653588170, true, new ThirdOptionSection(urlCallback, sectionChanged));
            boolean thirdExpanded = OnboardingReconnectKt.access$getExpandedIndex(selectedState) == 2;
            composer.f(1157296644);
            boolean thirdChanged = composer.Q(selectedState);
            Object thirdToggle = composer.g();
            if (thirdChanged || thirdToggle == H.l_2.a.a()) {
                thirdToggle = new ThirdOptionToggleHandler(selectedState);
                composer.H(thirdToggle);
            }
            composer.M();
            OnboardingReconnectKt.ExpandableItem(thirdTitle, thirdBody, thirdExpanded, (L6.l_2) thirdToggle, null, composer, 48, 16);
            // This spacer sits between the last entry and the button, and its modifier comes from
            // v.e_2.b with 1.0F.
            F_2.a(v.e_2.b(columnScope, companion, 1.0F, false, 2, null), composer, 0);
            // ScreenNextCallback is rebuilt only when composer.Q(onNext) is true or the slot holds
            // H.l_2.a.a().
            composer.f(1157296644);
            boolean nextChanged = composer.Q(onNext);
            Object nextCallback = composer.g();
            if (nextChanged || nextCallback == H.l_2.a.a()) {
                nextCallback = new ScreenNextCallback(onNext);
                composer.H(nextCallback);
            }
            composer.M();
            // The button takes the callback, is placed using columnScope.c(companion,
            // alignment.g()), and gets its content from getNextButtonContent().
            F.h_2.b((L6.a_2) nextCallback, columnScope.c(companion, alignment.g()), false, null, null, null, null, null, null,
                    ComposableSingletons$OnboardingReconnectKt.INSTANCE.getNextButtonContent(), composer, 805306368, 508);
            // These calls close the column in reverse opening order.
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
    }

    @Override
    public Object e(Object o, Object o1, Object o2) {
        // Casts the three generic arguments back to u_2, the composer and a Number before
        // delegating to content.
        content((u_2) o, (H.l_2) o1, ((Number) o2).intValue());
        return z_2.a;
    }
}
