/*
 * Stateless two-argument renderer, shared through INSTANCE, that shows a Title built from the
 * connect_account string resource. l unboxes its arguments and delegates to render, which either
 * skips or wraps the Title call between S and R whenever G returns true.
 */
package app.onboarding;

import H.l_2;
import L6.p_2;
import com.talvatix.android.sdk.R;
import components.BaseOathActivity;
import r0.f_2;
import z6.z_2;

/* compiled from: PairingPhraseScreen.kt */
final class PairingPhraseLambda1 extends M6.o_2 implements p_2 {
    public static final PairingPhraseLambda1 INSTANCE = new PairingPhraseLambda1();

    PairingPhraseLambda1() {
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            // The key given to S matches the one PairingPhraseSingletons pairs with this INSTANCE.
            H.o_2.S(1452563883, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$PairingPhraseScreenKt.lambda-1.<anonymous> (PairingPhraseScreen.kt:76)");
        }
        BaseOathActivity.Title(f_2.a(R.string.connect_account, composer, 0), null, null, null, composer, 0, 14);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }

    @Override
    public Object l(Object composer, Object changed) {
        render((l_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }
}
