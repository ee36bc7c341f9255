/*
 * Zero-argument callback that PairingPhraseLambda3 passes as the third argument to
 * PairingPhraseScreen. invoke runs the empty action and returns z_2.a.
 */
package app.onboarding;

import M6.o_2;
import L6.a_2;
import z6.z_2;

/* compiled from: PairingPhraseScreen.kt */
final class PairingPhraseLambda3Action2 extends o_2 implements a_2 {
    public static final PairingPhraseLambda3Action2 INSTANCE = new PairingPhraseLambda3Action2();

    PairingPhraseLambda3Action2() {
        super(0);
    }

    @Override
    public Object invoke() {
        action();
        return z_2.a;
    }

    public final void action() {
    }
}
