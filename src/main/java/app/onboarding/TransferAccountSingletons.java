/*
 * Wraps the two TransferAccount renderers once at class load with c_2.c, using the same key each
 * one passes to S. Only the first field has a getter.
 */
package app.onboarding;

import L6.p_2;
import P.c_2;

/* compiled from: TransferAccountScreen.kt */
public final class TransferAccountSingletons {
    public static final TransferAccountSingletons INSTANCE = new TransferAccountSingletons();
    public static p_2 transferAccountLambda1 = c_2.c(942866918, false, TransferAccountLambda1.INSTANCE);
    public static p_2 transferAccountLambda2 = c_2.c(323903809, false, TransferAccountLambda2.INSTANCE);

    public final p_2 getTransferAccountLambda1() {
        return transferAccountLambda1;
    }
}
