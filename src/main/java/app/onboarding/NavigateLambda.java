/*
 * Wraps the onNext callback as a no-argument L6.a_2: invoke calls navigate, which forwards to
 * onNext.
 */
package app.onboarding;

import z6.z_2;

final class NavigateLambda extends M6.o_2 implements L6.a_2 {
    final L6.a_2 $onNext;

    @Override
    public Object invoke() {
        navigate();
        return z_2.a;
    }

    public final void navigate() {
        this.$onNext.invoke();
    }

    NavigateLambda(L6.a_2 onNext) {
        super(0);
        this.$onNext = onNext;
    }
}
