/*
 * Stateless two-argument renderer that passes the ic_info drawable resource, through c_2.d, to
 * x_2.a together with m0_2.b.c(). l unboxes the Object arguments and delegates to render, and the
 * S and R calls around the body run only when G returns true.
 */
package app.onboarding;

import F.x_2;
import H.l_2;
import L6.p_2;
import Z.m0_2;
import com.talvatix.android.sdk.R;
import r0.c_2;
import z6.z_2;

/* compiled from: PairingPhraseScreen.kt */
final class PairingPhraseLambda2 extends M6.o_2 implements p_2 {
    public static final PairingPhraseLambda2 INSTANCE = new PairingPhraseLambda2();

    PairingPhraseLambda2() {
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(149934731, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$PairingPhraseScreenKt.lambda-2.<anonymous> (PairingPhraseScreen.kt:174)");
        }
        x_2.a(c_2.d(R.drawable.ic_info, composer, 0), null, null, m0_2.b.c(), composer, 3128, 4);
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
