/*
 * Adapts the screen's onNext callback to the zero-argument form the next button calls, invoking it
 * once per call.
 */
package app.onboarding;

import z6.z_2;

final class ScreenNextCallback extends M6.o_2 implements L6.a_2 {
    final L6.a_2 val$onNext;

    @Override
    public Object invoke() {
        onNextClicked();
        return z_2.a;
    }

    public final void onNextClicked() {
        val$onNext.invoke();
    }

    ScreenNextCallback(L6.a_2 onNext) {
        super(0);
        val$onNext = onNext;
    }
}
