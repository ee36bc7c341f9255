/*
 * Stateless two-argument renderer that shows Breadcrumbs.Prompt with a fixed literal question, the
 * ic_replace_phone drawable id and two TransferAccountLambda2Action callbacks, both empty. l casts
 * and delegates to render, which runs S and R around the body only when G returns true.
 */
package app.onboarding;

import H.l_2;
import L6.p_2;
import com.talvatix.android.sdk.R;
import z6.z_2;

/* compiled from: TransferAccountScreen.kt */
final class TransferAccountLambda2 extends M6.o_2 implements p_2 {
    public static final TransferAccountLambda2 INSTANCE = new TransferAccountLambda2();

    TransferAccountLambda2() {
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(323903809, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$TransferAccountScreenKt.lambda-2.<anonymous> (TransferAccountScreen.kt:101)");
        }
        Breadcrumbs.Prompt("Do you want to transfer accounts from a prior device?", TransferAccountLambda2Action1.INSTANCE, TransferAccountLambda2Action2.INSTANCE, R.drawable.ic_replace_phone, null, composer, 438, 16);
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
