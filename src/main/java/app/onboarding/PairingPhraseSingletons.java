/*
 * Holds the three PairingPhrase renderers, each wrapped once at class load by c_2.c with a fixed
 * key and false. Each key repeats the one that renderer passes to S. Only the first two fields
 * have getters.
 */
package app.onboarding;

import L6.p_2;
import P.c_2;

/* compiled from: PairingPhraseScreen.kt */
public final class PairingPhraseSingletons {
    public static final PairingPhraseSingletons INSTANCE = new PairingPhraseSingletons();
    public static p_2 pairingPhraseLambda1 = c_2.c(1452563883, false, PairingPhraseLambda1.INSTANCE);
    public static p_2 pairingPhraseLambda2 = c_2.c(149934731, false, PairingPhraseLambda2.INSTANCE);
    public static p_2 pairingPhraseLambda3 = c_2.c(408527479, false, PairingPhraseLambda3.INSTANCE);

    public final p_2 getPairingPhraseLambda1() {
        return pairingPhraseLambda1;
    }

    public final p_2 getPairingPhraseLambda2() {
        return pairingPhraseLambda2;
    }
}
