/*
 * Stateless two-argument renderer that draws PairingPhraseScreen with a null first argument and
 * the three PairingPhraseLambda3Action singletons, each of which does nothing when invoked. l
 * casts and delegates to render.
 */
package app.onboarding;

import H.l_2;
import L6.p_2;
import z6.z_2;

/* compiled from: PairingPhraseScreen.kt */
final class PairingPhraseLambda3 extends M6.o_2 implements p_2 {
    public static final PairingPhraseLambda3 INSTANCE = new PairingPhraseLambda3();

    PairingPhraseLambda3() {
        // The 2 handed to the superclass equals the number of arguments l accepts.
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(408527479, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$PairingPhraseScreenKt.lambda-3.<anonymous> (PairingPhraseScreen.kt:268)");
        }
        PairingPhraseScreenKt.PairingPhraseScreen(null, PairingPhraseLambda3Action1.INSTANCE, PairingPhraseLambda3Action2.INSTANCE, PairingPhraseLambda3Action3.INSTANCE, composer, 3504, 1);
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
