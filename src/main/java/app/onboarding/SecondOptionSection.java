/*
 * Renders the body of the second option. It is a column that uses the whole width, with three
 * numbered rows and no banner: rows one and two each show one tappable link, and row three shows
 * the shared finishing text. Each link's handler is kept in a composer slot and wraps the one
 * captured onUrlClicked callback. The column and every row use the same opening sequence of
 * composer calls, and each is closed by calls in reverse order.
 */
package app.onboarding;

import F.T_2;

import H.Q0_2;
import H.u1_2;
import H.w_2;

import com.talvatix.android.sdk.R;
import java.util.List;

import m0.y_2;

import v.B_2;
import v.D_2;
import v.F_2;

import z6.z_2;

/**
 * Three-argument content lambda. ReconnectScreenContent wraps it under key 752520235 and gives it
 * to ExpandableItem as the second entry's body.
 */
final class SecondOptionSection extends M6.o_2 implements L6.q_2 {
    /**
     * Both links in this section reach this callback, through SecondOptionLinkHandler and
     * SecondOptionEnrollLinkHandler.
     */
    final L6.l_2 val$onUrlClicked;
    /**
     * These are the screen flags captured at construction. content reads its own changed parameter
     * instead.
     */
    final int val$changed;

    SecondOptionSection(L6.l_2 onUrlClicked, int changed) {
        super(3);
        val$onUrlClicked = onUrlClicked;
        val$changed = changed;
    }

    public final void content(androidx.compose.ui.d_2 it, H.l_2 composer, int changed) {
        M6.n_2.h(it, "it");
        // When bits 0xe are 0, composer.Q(it) fills them with 4 or 2. The body is replaced by
        // composer.z() only when the masked flags equal 18 (2 + 16) and composer.t() is true.
        // Example: changed 16 with Q false gives 18.
        if ((((changed & 0xe) == 0 ? (composer.Q(it) ? 4 : 2) | changed : changed) & 0x5b) == 18 && composer.t()) {
            composer.z();
        } else {
            // Key 752520235 matches the one ReconnectScreenContent passes to P.c_2.b for this
            // lambda.
            if (H.o_2.G()) {
                H.o_2.S(752520235, changed, -1,
                        "com.talvatix.android.sdk.onboarding.OnboardingReconnectScreen.<anonymous>.<anonymous>.<anonymous> (OnboardingReconnect.kt:143)");
            }
            // The column's modifier is derived from the it modifier passed in by ExpandableItem.
            androidx.compose.ui.d_2 modifierFillMaxWidth = androidx.compose.foundation.layout.k_2.g(it, 0.0F, 1, null);
            L6.l_2 urlCallback = val$onUrlClicked;
            composer.f(-483455358);
            v.b_2 arrangement = v.b_2.a;
            v.b_2.k_2 top = arrangement.f();
            T.b_2.a_2 alignment = T.b_2.a;
            // The column pairs arrangement.f() with alignment.h(), while each row pairs
            // arrangement.e() with alignment.i().
            y_2 columnMeasurePolicy = v.d_2.a(top, alignment.h(), composer, 0);
            composer.f(-1323940314);
            int hash = H.i_2.a(composer, 0);
            w_2 localMap = composer.D();
            o0.g_2.a_2 nodeCompanion = o0.g_2.t;
            L6.a_2 constructor = nodeCompanion.a();
            L6.q_2 materializer = m0.q_2.a(modifierFillMaxWidth);
            // H.i_2.b() runs only when composer.u() is not an H.e_2, and building continues
            // afterwards either way.
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            // The constructor from nodeCompanion.a() is passed to composer.l on an n() pass.
            // Otherwise composer.F() runs.
            if (composer.n()) {
                composer.l(constructor);
            } else {
                composer.F();
            }
            H.l_2 updater = u1_2.a(composer);
            u1_2.b(updater, columnMeasurePolicy, nodeCompanion.c());
            u1_2.b(updater, localMap, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash = nodeCompanion.b();
            // The hash is written only on an n() pass or when M6.n_2.c(updater.g(), hash) is
            // false.
            if (updater.n() || !M6.n_2.c(updater.g(), hash)) {
                updater.H(hash);
                updater.G(hash, setCompositeKeyHash);
            }
            // The materializer runs after the node's values are written and before the first
            // child.
            materializer.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            v.f_2 columnScope = v.f_2.a;
            // The first row starts right away. Unlike the first option's body, this section has no
            // banner or leading spacer.
            composer.f(693286680);
            androidx.compose.ui.d_2.a_2 companion = androidx.compose.ui.d_2.a_5;
            y_2 rowMeasurePolicy2 = B_2.a(arrangement.e(), alignment.i(), composer, 0);
            composer.f(-1323940314);
            int hash2 = H.i_2.a(composer, 0);
            w_2 localMap2 = composer.D();
            L6.a_2 constructor2 = nodeCompanion.a();
            L6.q_2 materializer2 = m0.q_2.a(companion);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) {
                composer.l(constructor2);
            } else {
                composer.F();
            }
            H.l_2 updater2 = u1_2.a(composer);
            u1_2.b(updater2, rowMeasurePolicy2, nodeCompanion.c());
            u1_2.b(updater2, localMap2, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash2 = nodeCompanion.b();
            if (updater2.n() || !M6.n_2.c(updater2.g(), hash2)) {
                updater2.H(hash2);
                updater2.G(hash2, setCompositeKeyHash2);
            }
            materializer2.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            D_2 rowScope = D_2.a;
            // The number is a separate plain text, so only the link text receives the link style
            // and the "URL" annotation.
            T_2.b("1. ", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            // A one-element list pairs R.string.steps_reenroll_1 with its help-article URL for
            // ClickableLink.
            List listOf = A6.q_2.e(new ContentSegment.LinkSegment(r0.f_2.a(R.string.steps_reenroll_1, composer, 0),
                    "https://help.vendor.example/s/articleView?id=security_ll_cancel_users_enrollment.htm&type=5"));
            // SecondOptionLinkHandler is rebuilt only when composer.Q(urlCallback) is true or the
            // slot holds H.l_2.a.a(). Otherwise the earlier instance is reused.
            composer.f(1157296644);
            boolean zChanged2 = composer.Q(urlCallback);
            Object objRememberedValue2 = composer.g();
            if (zChanged2 || objRememberedValue2 == H.l_2.a.a()) {
                objRememberedValue2 = new SecondOptionLinkHandler(urlCallback);
                composer.H(objRememberedValue2);
            }
            composer.M();
            // Defaults 4 makes ClickableLink replace the null modifier with d_2.a_5.
            OnboardingReconnectKt.ClickableLink(listOf, (L6.l_2) objRememberedValue2, null, composer, 0, 4);
            // These four calls close the first row in reverse opening order: M for each f, and N
            // for the s.
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            // The 12 gap is used twice here, between rows one and two and between rows two and
            // three.
            float spacing = 12;
            F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(spacing)), composer, 6);
            composer.f(693286680);
            y_2 rowMeasurePolicy3 = B_2.a(arrangement.e(), alignment.i(), composer, 0);
            composer.f(-1323940314);
            int hash3 = H.i_2.a(composer, 0);
            w_2 localMap3 = composer.D();
            L6.a_2 constructor3 = nodeCompanion.a();
            L6.q_2 materializer3 = m0.q_2.a(companion);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) {
                composer.l(constructor3);
            } else {
                composer.F();
            }
            H.l_2 updater3 = u1_2.a(composer);
            u1_2.b(updater3, rowMeasurePolicy3, nodeCompanion.c());
            u1_2.b(updater3, localMap3, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash3 = nodeCompanion.b();
            if (updater3.n() || !M6.n_2.c(updater3.g(), hash3)) {
                updater3.H(hash3);
                updater3.G(hash3, setCompositeKeyHash3);
            }
            materializer3.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            T_2.b("2. ", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            // Step two links R.string.steps_reenroll_2 to its own article URL through a separately
            // remembered SecondOptionEnrollLinkHandler.
            List listOf2 = A6.q_2.e(new ContentSegment.LinkSegment(r0.f_2.a(R.string.steps_reenroll_2, composer, 0),
                    "https://help.vendor.example/s/articleView?id=security_ll_enroll.htm&type=5"));
            composer.f(1157296644);
            boolean zChanged3 = composer.Q(urlCallback);
            Object objRememberedValue3 = composer.g();
            if (zChanged3 || objRememberedValue3 == H.l_2.a.a()) {
                objRememberedValue3 = new SecondOptionEnrollLinkHandler(urlCallback);
                composer.H(objRememberedValue3);
            }
            composer.M();
            // The same defaults 4 applies here, so the null modifier becomes d_2.a_5 again.
            OnboardingReconnectKt.ClickableLink(listOf2, (L6.l_2) objRememberedValue3, null, composer, 0, 4);
            // These calls close the second row in reverse opening order.
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(spacing)), composer, 6);
            composer.f(693286680);
            y_2 rowMeasurePolicy4 = B_2.a(arrangement.e(), alignment.i(), composer, 0);
            composer.f(-1323940314);
            int hash4 = H.i_2.a(composer, 0);
            w_2 localMap4 = composer.D();
            L6.a_2 constructor4 = nodeCompanion.a();
            L6.q_2 materializer4 = m0.q_2.a(companion);
            if (!(composer.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            composer.s();
            if (composer.n()) {
                composer.l(constructor4);
            } else {
                composer.F();
            }
            H.l_2 updater4 = u1_2.a(composer);
            u1_2.b(updater4, rowMeasurePolicy4, nodeCompanion.c());
            u1_2.b(updater4, localMap4, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash4 = nodeCompanion.b();
            if (updater4.n() || !M6.n_2.c(updater4.g(), hash4)) {
                updater4.H(hash4);
                updater4.G(hash4, setCompositeKeyHash4);
            }
            materializer4.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            // Step three has no link. It shows the number and R.string.steps_finish as two plain
            // texts.
            T_2.b("3. ", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            T_2.b(r0.f_2.a(R.string.steps_finish, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131070);
            // The first four calls close the third row and the last four close the column, each
            // set in reverse opening order.
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            composer.M();
            composer.N();
            composer.M();
            composer.M();
            // This pairs with the H.o_2.S call at the start under the same H.o_2.G() condition.
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
    }

    @Override
    public Object e(Object o, Object o1, Object o2) {
        // The generic entry point casts the arguments back to a modifier, a composer and a Number.
        // Other types throw ClassCastException.
        content((androidx.compose.ui.d_2) o, (H.l_2) o1, ((Number) o2).intValue());
        return z_2.a;
    }
}
