/*
 * Stateless two-argument renderer, shared through INSTANCE, that shows a Title built from the
 * restoring_accounts_title string resource. l unboxes its Object arguments and calls render, which
 * wraps the Title call between S and R whenever G returns true.
 */
package app.onboarding;

import H.l_2;
import L6.p_2;
import com.talvatix.android.sdk.R;
import components.BaseOathActivity;
import r0.f_2;
import z6.z_2;

/* compiled from: TransferAccountScreen.kt */
final class TransferAccountLambda1 extends M6.o_2 implements p_2 {
    public static final TransferAccountLambda1 INSTANCE = new TransferAccountLambda1();

    TransferAccountLambda1() {
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(942866918, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$TransferAccountScreenKt.lambda-1.<anonymous> (TransferAccountScreen.kt:45)");
        }
        BaseOathActivity.Title(f_2.a(R.string.restoring_accounts_title, composer, 0), null, null, null, composer, 0, 14);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }

    /**
     * A composer that is not an l_2 throws ClassCastException, and a null changed fails on
     * intValue.
     */
    @Override
    public Object l(Object composer, Object changed) {
        render((l_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }
}
