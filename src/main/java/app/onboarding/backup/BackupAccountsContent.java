/*
 * Draws the body of the backup screen as a scrolling column with a spacer, two texts, then up to
 * four ActionableItem rows (intro, backup toggle, passcode when an email exists, email) and a
 * bottom text button. BackupAccountsScreen wraps an instance in P.c_2.b and passes it to F.I_2.b;
 * e unpacks the three arguments and calls drawContent. The captured state decides which rows and
 * labels appear. Each click becomes an event sent through the captured onEvent by one of the
 * emitter classes, and each emitter is cached on the composer until its key changes.
 */
package app.onboarding.backup;

import F.A_2;
import F.T_2;

import H.Q0_2;
import H.i_2;
import H.u1_2;
import H.w_2;

import L6.l_2;
import L6.p_2;
import L6.q_2;

import M6.n_2;
import M6.o_2;

import androidx.compose.foundation.layout.h_2;
import androidx.compose.foundation.layout.k_2;
import androidx.compose.ui.platform.F1_2;

import com.talvatix.android.sdk.R;
import m0.y_2;

import o0.g_2;

import s.I_2;

import theme.AppColors;

import u0.G_2;

import v.F_2;
import v.f_2;
import v.u_2;

import z6.z_2;

final class BackupAccountsContent extends o_2 implements q_2 {
    final int val$changed;
    final BackupAccountsState val$state;
    final l_2 val$onEvent;

    BackupAccountsContent(BackupAccountsState state, l_2 onEvent, int changed) {
        this.val$state = state;
        this.val$onEvent = onEvent;
        this.val$changed = changed;
        super(3);
    }

    @Override
    public Object e(Object obj, Object obj2, Object obj3) {
        drawContent((u_2) obj, (H.l_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    public final void drawContent(u_2 it, H.l_2 composer, int changed) {
        n_2.h(it, "it");
        // When the bits under mask 14 are clear, composer.Q(it) selects 4 or 2 and that value is
        // ORed into changed; otherwise changed is used as given. Example: changed 0 with Q false
        // gives 2.
        int changed2 = (changed & 14) == 0 ? (composer.Q(it) ? 4 : 2) | changed : changed;
        // Drawing is skipped only when the bits under mask 91 equal exactly 18 and composer.t() is
        // true. Example: changed2 of 18 qualifies. A value of 4 or 2 alone masks to 0 or 2, so the
        // body is drawn.
        if ((changed2 & 91) == 18 && composer.t()) {
            composer.z();
        } else {
            // The H.o_2.S call here is paired with H.o_2.R at the end of the method, and both run
            // only when H.o_2.G() is true, so keep them together.
            if (H.o_2.G()) {
                H.o_2.S(1450196613, changed, -1, "com.example.android.sdk.onboarding.backup.BackupAccountsScreen.<anonymous> (BackupAccountsScreen.kt:68)");
            }
            androidx.compose.ui.d_2.a_2 baseModifier = androidx.compose.ui.d_2.a_5;
            // scrollModifier is the only modifier handed to the column below, through m0.q_2.a. It
            // is also the place where the incoming it argument is folded in, so changes to the
            // column's outer behaviour belong in this chain.
            androidx.compose.ui.d_2 scrollModifier = I_2.d(h_2.f(k_2.e(baseModifier, 0.0f, 1, null), it), I_2.a(0, composer, 0, 1), false, null, false, 14, null);
            BackupAccountsState state = this.val$state;
            l_2 onEvent = this.val$onEvent;
            // Opens the outermost of three f groups. The closing tail calls M, N, M, M, which undo
            // these groups and the s() step in reverse order, so any opening step added here needs
            // a matching close there.
            composer.f(-483455358);
            v.b_2.k_2 columnArrangement = v.b_2.a.f();
            T.b_2.a_2 centerHorizontally = T.b_2.a;
            // The measure blocks come from columnArrangement and centerHorizontally.h().
            // centerHorizontally is reused later with .g() to place only the bottom button.
            y_2 columnMeasureBlocks = v.d_2.a(columnArrangement, centerHorizontally.h(), composer, 0);
            composer.f(-1323940314);
            int columnHash = i_2.a(composer, 0);
            w_2 columnDensity = composer.D();
            g_2.a_2 factory = g_2.t;
            L6.a_2 columnConstructor = factory.a();
            q_2 columnModifiedContent = m0.q_2.a(scrollModifier);
            // i_2.b() is called when the composer's u() is not an H.e_2; the node steps below run
            // either way.
            if (!(composer.u() instanceof H.e_2)) {
                i_2.b();
            }
            composer.s();
            // n() chooses between building the node with l(columnConstructor) and calling F().
            if (composer.n()) {
                composer.l(columnConstructor);
            } else {
                composer.F();
            }
            H.l_2 columnComposer = u1_2.a(composer);
            u1_2.b(columnComposer, columnMeasureBlocks, factory.c());
            u1_2.b(columnComposer, columnDensity, factory.e());
            p_2 columnSetDensity = factory.b();
            // The hash and the factory.b() setter are written only when n() is true or the value
            // held in g() differs from columnHash. A later pass with the same hash and n() false
            // leaves them untouched.
            if (columnComposer.n() || !n_2.c(columnComposer.g(), Integer.valueOf(columnHash))) {
                columnComposer.H(Integer.valueOf(columnHash));
                columnComposer.G(Integer.valueOf(columnHash), columnSetDensity);
            }
            columnModifiedContent.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
            composer.f(2058660585);
            v.e_2 columnScope = f_2.a;
            // The three k_2.h spacers take 16, 36 and 12, placed before the first text, between
            // the two texts, and before the first row.
            F_2.a(k_2.h(baseModifier, G0.h_2.n(16)), composer, 6);
            // The first text reads R.string.backup_accounts_description with the typography's a()
            // style and AppColors.headerColor(). The second reads
            // R.string.backup_and_restore_header with m() and AppColors.textSecondary().
            String header = r0.f_2.a(R.string.backup_accounts_description, composer, 0);
            A_2 materialTheme = A_2.a;
            G_2 headerStyle = materialTheme.c(composer, A_2.b).a();
            long headerColor = AppColors.headerColor();
            T_2.b(header, h_2.i(baseModifier, G0.h_2.n(16), 0.0f, 2, null), headerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, headerStyle, composer, 432, 0, 65528);
            F_2.a(k_2.h(baseModifier, G0.h_2.n(36)), composer, 6);
            String description = r0.f_2.a(R.string.backup_and_restore_header, composer, 0);
            G_2 descriptionStyle = materialTheme.c(composer, A_2.b).m();
            long descriptionColor = AppColors.textSecondary();
            T_2.b(description, h_2.i(baseModifier, G0.h_2.n(16), 0.0f, 2, null), descriptionColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, descriptionStyle, composer, 432, 0, 65528);
            F_2.a(k_2.h(baseModifier, G0.h_2.n(12)), composer, 6);
            BackupAccountsComposables contents = BackupAccountsComposables.INSTANCE;
            // The intro row passes defaults 4, so ActionableItem treats right as omitted and draws
            // only introContent().
            BackupAccountsScreenKt.ActionableItem(contents.introContent(), k_2.g(baseModifier, 0.0f, 1, null), null, composer, 54, 4);
            String emailToggleText = r0.f_2.a(R.string.backup_and_restore_enable_backup, composer, 0);
            androidx.compose.ui.d_2 step2Modifier = k_2.g(baseModifier, 0.0f, 1, null);
            // emailToggleText is read once and shared by MessageText, as the shown text, and by
            // ToggleRow, as its semantics description, so both always carry the same string.
            BackupAccountsScreenKt.ActionableItem(P.c_2.b(composer, -1452032254, true, new MessageText(emailToggleText)), step2Modifier, P.c_2.b(composer, -885498620, true, new ToggleRow(state, emailToggleText, onEvent)), composer, 438, 0);
            String email = state.getEmail();
            composer.f(690050685);
            // The passcode row exists only when state.getEmail() is non-null. The surrounding
            // f(690050685)/M pair is entered on both paths.
            if (email != null) {
                composer.f(690050719);
                // With a passcode set, the label comes from R.string.change_backup_passcode;
                // otherwise the fixed text "Set Backup Passcode" is used.
                String verifyTitle = state.isPasscodeSet() ? r0.f_2.a(R.string.change_backup_passcode, composer, 0) : "Set Backup Passcode";
                composer.M();
                // Click handlers are remembered and recreated only when onEvent changes
                composer.f(1157296644);
                boolean changedEvent = composer.Q(onEvent);
                Object callbackValue = composer.g();
                if (changedEvent || callbackValue == H.l_2.a.a()) {
                    callbackValue = new ContinueClickEmitter(onEvent);
                    composer.H(callbackValue);
                }
                composer.M();
                androidx.compose.ui.d_2 step3Modifier = k_2.g(androidx.compose.foundation.e_2.e(baseModifier, false, null, null, (L6.a_2) callbackValue, 7, null), 0.0f, 1, null);
                BackupAccountsScreenKt.ActionableItem(P.c_2.b(composer, -1110299219, true, new BodyText(verifyTitle)), step3Modifier, contents.passcodeTrailing(), composer, 390, 0);
                z_2 unit = z_2.a;
            }
            composer.M();
            String verifyButtonText;
            // This null check is the same as the one above. It switches both the email row's
            // semantics label and the text EmailStatusBlock shows between R.string.verify_email
            // and R.string.change_email_address, and each branch has its own f key.
            if (state.getEmail() == null) {
                composer.f(690051363);
                verifyButtonText = r0.f_2.a(R.string.verify_email, composer, 0);
                composer.M();
            } else {
                composer.f(690051422);
                verifyButtonText = r0.f_2.a(R.string.change_email_address, composer, 0);
                composer.M();
            }
            // The "verify_email" tag is the first link in this row's chain. It is followed by the
            // click handler, k_2.g and the semantics block.
            androidx.compose.ui.d_2 tagModifier = F1_2.a(baseModifier, "verify_email");
            // This is the same cached-handler step as the passcode row, also keyed on onEvent, but
            // here it holds a SecondClickEmitter.
            composer.f(1157296644);
            boolean changedEvent2 = composer.Q(onEvent);
            Object callbackValue2 = composer.g();
            if (changedEvent2 || callbackValue2 == H.l_2.a.a()) {
                callbackValue2 = new SecondClickEmitter(onEvent);
                composer.H(callbackValue2);
            }
            composer.M();
            androidx.compose.ui.d_2 clickModifier = k_2.g(androidx.compose.foundation.e_2.e(tagModifier, false, null, null, (L6.a_2) callbackValue2, 7, null), 0.0f, 1, null);
            // The semantics block is cached by the button text, so switching between the verify
            // and change labels rebuilds it.
            composer.f(1157296644);
            boolean changedText = composer.Q(verifyButtonText);
            Object semanticsValue = composer.g();
            if (changedText || semanticsValue == H.l_2.a.a()) {
                semanticsValue = new ButtonDescriptionSetter(verifyButtonText);
                composer.H(semanticsValue);
            }
            composer.M();
            androidx.compose.ui.d_2 step4Modifier = s0.l_2.d(clickModifier, false, (l_2) semanticsValue, 1, null);
            BackupAccountsScreenKt.ActionableItem(P.c_2.b(composer, 2006140099, true, new EmailStatusBlock(state, verifyButtonText)), step4Modifier, contents.emailTrailing(), composer, 390, 0);
            // This element gets 1.0f through columnScope and sits between the last row and the
            // bottom button.
            F_2.a(v.e_2.b(columnScope, baseModifier, 1.0f, false, 2, null), composer, 0);
            // The bottom button is labelled with R.string.next, while its click sends ResendEvent
            // through ResendClickEmitter.
            String resendText = r0.f_2.a(R.string.next, composer, 0);
            composer.f(1157296644);
            boolean changedEvent3 = composer.Q(onEvent);
            Object callbackValue3 = composer.g();
            if (changedEvent3 || callbackValue3 == H.l_2.a.a()) {
                callbackValue3 = new ResendClickEmitter(onEvent);
                composer.H(callbackValue3);
            }
            composer.M();
            L6.a_2 resendClick = (L6.a_2) callbackValue3;
            // columnScope.c with centerHorizontally.g() positions only this button; the rows above
            // use k_2.g instead.
            androidx.compose.ui.d_2 resendModifier = columnScope.c(baseModifier, centerHorizontally.g());
            composer.f(1157296644);
            boolean changedResendText = composer.Q(resendText);
            Object semanticsValue2 = composer.g();
            if (changedResendText || semanticsValue2 == H.l_2.a.a()) {
                semanticsValue2 = new ResendDescriptionSetter(resendText);
                composer.H(semanticsValue2);
            }
            composer.M();
            F.h_2.b(resendClick, s0.l_2.d(resendModifier, false, (l_2) semanticsValue2, 1, null), false, null, null, null, null, null, null, P.c_2.b(composer, -1375402824, true, new ResendButtonText(resendText)), composer, 805306368, 508);
            // Closes the f(2058660585) group, then N() ends the s() step, then the f(-1323940314)
            // and f(-483455358) groups close in that order.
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
