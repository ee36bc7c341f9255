/*
 * Renders the accounts screen: a top bar taken from AccountsScreenSingletons, and a body with a
 * placeholder image, a title, a message and a button whose click calls onAddAccount through
 * ActionForwardLambda. Content works out from changed whether its argument may have changed and
 * can skip all work. Otherwise it hands a local ContentLambda to F.I_2.b, which calls it back with
 * innerPadding. The body stores the button's TitleSemanticsLambda and its click wrapper in the
 * composer, so each is rebuilt only when the label or the action changes. Content then registers a
 * RecomposeLambda through w(), which calls Content again with the same action.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import H.E0_2;
import H.O0_2;
import H.Q0_2;
import H.u1_2;
import H.w_2;

import com.talvatix.android.sdk.R;
import m0.y_2;

import presentation.components.AuthenticatorButton;

import s.I_2;
import s.s_2;

import theme.AppColors;

import u0.G_2;

import v.F_2;
import v.u_2;

import z6.z_2;

/** Compose UI for the accounts screen with an action to add an account. */
public abstract class AccountsScreen {
  /**
   * Callers in this package are AccountsPreviewLambda, which passes EmptyActionLambda, and
   * PairingPhraseRouteLambda, which passes a new PairingPhraseClickAction each time.
   */
  public static final void Content(L6.a_2 onAddAccount, H.l_2 composer, int changed) {
    int dirty = changed;
    M6.n_2.h(onAddAccount, "onAddAccount");
    H.l_2 restartComposer = composer.q(647493664);
    if ((changed & 0xe) == 0) {
      // When the caller left the 0xe bits of changed at zero, composer.m decides the bit: true
      // sets 4, false sets 2. For example, changed 0 with m true gives dirty 4.
      dirty = (restartComposer.m(onAddAccount) ? 4 : 2) | changed;
    }
    // dirty & 0xb equal to 2, for example dirty 2 after m returned false, calls z() instead of
    // rendering, but only when t() is true. dirty 4 always renders.
    if ((dirty & 0xb) == 2 && restartComposer.t()) {
      restartComposer.z();
    } else {
      if (H.o_2.G()) {
        H.o_2.S(647493664, dirty, -1, "com.talvatix.android.sdk.onboarding.AccountsScreen (AccountsScreen.kt:34)");
      }
      androidx.compose.ui.d_2 screenModifier = androidx.compose.foundation.layout.k_2.e(androidx.compose.ui.d_2.a_5, 0.0F, 1, null);
      // The shared lambda1 wraps AccountsTitleLambda, so the title lambda is built once at class
      // load and is not rebuilt on each pass.
      L6.p_2 topBar = AccountsScreenSingletons.instance.getLambda1();
      // Three-argument body that receives the padding, a composer and change bits from F.I_2.b. It
      // captures onAddAccount from Content.
      final class ContentLambda extends M6.o_2 implements L6.q_2 {
        ContentLambda() {
          super(3);
        }

        public final void invoke(u_2 innerPadding, H.l_2 contentComposer, int contentChanged) {
          M6.n_2.h(innerPadding, "it");
          // Applies the same skip test with mask 0x5b against 18. With contentChanged 16 and
          // Q(innerPadding) false, the value is 18 and the body skips when t() is true. With Q
          // true it is 20, and the body renders.
          if ((((contentChanged & 0xe) == 0 ? (contentComposer.Q(innerPadding) ? 4 : 2) | contentChanged : contentChanged) & 0x5b) == 18 && contentComposer.t()) {
            contentComposer.z();
          } else {
            if (H.o_2.G()) {
              H.o_2.S(1360772975, contentChanged, -1, "com.talvatix.android.sdk.onboarding.AccountsScreen.<anonymous> (AccountsScreen.kt:40)");
            }
            androidx.compose.ui.d_2.a_2 modifierCompanion = androidx.compose.ui.d_2.a_5;
            // The modifier chain runs in a fixed order: k_2.e on the companion, then innerPadding,
            // then a 16 amount from G0.h_2.n, then I_2.d with the state from I_2.a. Each step
            // wraps the one before it.
            androidx.compose.ui.d_2 columnModifier = I_2.d(androidx.compose.foundation.layout.h_2.g(androidx.compose.foundation.layout.h_2.f(androidx.compose.foundation.layout.k_2.e(modifierCompanion,
                0.0F, 1, null), innerPadding), G0.h_2.n(16)), I_2.a(0, contentComposer, 0, 1), false, null, false, 14, null);
            T.b_2.b_3 horizontalAlignment = T.b_2.a.d();
            // The local copy is both the key checked with Q and the action wrapped by
            // ActionForwardLambda further down.
            L6.a_2 onAdd = onAddAccount;
            contentComposer.f(-483455358);
            y_2 measurePolicy = ((v.d_2) null).a(((v.b_2) null).a.f(), horizontalAlignment, contentComposer, 48);
            contentComposer.f(-1323940314);
            int compositeKeyHash = H.i_2.a(contentComposer, 0);
            w_2 localMap = contentComposer.D();
            o0.g_2.a_2 uiNode = o0.g_2.t;
            L6.a_2 nodeFactory = uiNode.a();
            L6.q_2 skippableContent = m0.q_2.a(columnModifier);
            if (!(contentComposer.u() instanceof H.e_2)) {
              H.i_2.b();
            }
            contentComposer.s();
            // nodeFactory is used only when n() is true; otherwise F() is called instead.
            if (contentComposer.n()) {
              contentComposer.l(nodeFactory);
            } else {
              contentComposer.F();
            }
            // measurePolicy and localMap are written through uiNode's c() and e() setters on the
            // updater. This happens only after the node step above.
            H.l_2 updater = u1_2.a(contentComposer);
            u1_2.b(updater, measurePolicy, uiNode.c());
            u1_2.b(updater, localMap, uiNode.e());
            L6.p_2 setCompositeKeyHash = uiNode.b();
            // The hash is stored and applied only when n() is true or the stored g() value differs
            // from compositeKeyHash, so an unchanged hash causes no write.
            if (updater.n() || !M6.n_2.c(updater.g(), compositeKeyHash)) {
              updater.H(compositeKeyHash);
              updater.G(compositeKeyHash, setCompositeKeyHash);
            }
            skippableContent.e(Q0_2.a(Q0_2.b(contentComposer)), contentComposer, 0);
            contentComposer.f(2058660585);
            v.f_2 columnScope = ((v.f_2) null).a;
            // Children are emitted in call order: placeholder image, title, message, a 24-amount
            // F_2.a element, then the button.
            s_2.a(r0.c_2.d(R.drawable.ic_placeholder_accounts, contentComposer, 0), null, null, null, null, 0.0F, null, contentComposer, 56, 124);
            String title = r0.f_2.a(R.string.connect_first_account, contentComposer, 0);
            A_2 materialTheme = A_2.a;
            int themeKey = A_2.b;
            G_2 titleStyle = materialTheme.c(contentComposer, themeKey).m();
            T_2.b(title, null, AppColors.titleColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                contentComposer, 384, 0, 65530);
            String message = r0.f_2.a(R.string.add_account_description, contentComposer, 0);
            G_2 messageStyle = materialTheme.c(contentComposer, themeKey).a();
            int textAlign = F0.i_2.b.a();
            T_2.b(message, null, AppColors.bodyColor(), 0L, null, null, null, 0L, null, F0.i_2.h(textAlign), 0L, 0, false, 0, 0,
                null, messageStyle, contentComposer, 384, 0, 65018);
            F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(24)), contentComposer, 6);
            String buttonLabel = r0.f_2.a(R.string.add_account, contentComposer, 0);
            androidx.compose.ui.d_2 buttonModifier = androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null);
            contentComposer.f(1157296644);
            boolean labelChanged = contentComposer.Q(buttonLabel);
            Object semanticsBlock = contentComposer.g();
            // A new TitleSemanticsLambda is built and saved with H only when Q reports a changed
            // label or the slot still holds the H.l_2.a.a() value. Otherwise the cached one is
            // reused.
            if (labelChanged || semanticsBlock == H.l_2.a.a()) {
              semanticsBlock = new TitleSemanticsLambda(buttonLabel);
              contentComposer.H(semanticsBlock);
            }
            contentComposer.M();
            // The cached semantics block is applied on top of the k_2.g button modifier, so it is
            // attached to the button.
            androidx.compose.ui.d_2 semanticsModifier = s0.l_2.d(buttonModifier, false, (L6.l_2) semanticsBlock, 1, null);
            contentComposer.f(1157296644);
            boolean actionChanged = contentComposer.Q(onAdd);
            Object clickAction = contentComposer.g();
            // Same caching keyed on onAdd, so the button gets the same ActionForwardLambda object
            // until the action itself changes.
            if (actionChanged || clickAction == H.l_2.a.a()) {
              clickAction = new ActionForwardLambda(onAdd);
              contentComposer.H(clickAction);
            }
            contentComposer.M();
            AuthenticatorButton.Button(semanticsModifier, buttonLabel, null, false, null, null, (L6.a_2) clickAction, contentComposer, 0, 60);
            // These four closing calls balance the groups still open, the f calls keyed
            // -483455358, -1323940314 and 2058660585 plus the s() call, in reverse order. A
            // missing close would nest later groups wrongly.
            contentComposer.M();
            contentComposer.N();
            contentComposer.M();
            contentComposer.M();
            if (H.o_2.G()) {
              H.o_2.R();
            }
          }
        }

        @Override
        public Object e(Object padding, Object composerArg, Object changedArg) {
          invoke((u_2) padding, (H.l_2) composerArg, ((Number) changedArg).intValue());
          return z_2.a;
        }
      }
      // ContentLambda is wrapped by P.c_2.b under key 1360772975, the same key its body passes to
      // H.o_2.S.
      F.I_2.b(screenModifier, topBar, null, null, null, 0, 0L, 0L, null, P.c_2.b(restartComposer, 1360772975, true, new ContentLambda()), restartComposer, 805306422,
          508);
      if (H.o_2.G()) {
        H.o_2.R();
      }
    }
    O0_2 scopeUpdater = restartComposer.w();
    // When w() returns null, no RecomposeLambda is registered.
    if (scopeUpdater != null) {
      // Re-runs this composable with the same arguments on recomposition.
      final class RecomposeLambda extends M6.o_2 implements L6.p_2 {
        RecomposeLambda() {
          super(2);
        }

        public final void invoke(H.l_2 recomposer, int forceFlags) {
          // Uses the original changed, not dirty, with bit 1 set before E0_2.a; for example,
          // changed 6 becomes 7.
          AccountsScreen.Content(onAddAccount, recomposer, E0_2.a(changed | 1));
        }

        @Override
        public Object l(Object composerArg, Object forceArg) {
          invoke((H.l_2) composerArg, ((Number) forceArg).intValue());
          return z_2.a;
        }
      }
      scopeUpdater.a(new RecomposeLambda());
    }
  }
}
