/*
 * Click handler for the bottom button: each call sends BaseOathActivity.ResendEvent.INSTANCE to
 * the stored onEvent.
 */
package app.onboarding.backup;

import L6.l_2;

import M6.o_2;

import z6.z_2;

final class ResendClickEmitter extends o_2 implements L6.a_2 {
    final l_2 val$onEvent;

    @Override // L6.a_2
    public Object invoke() {
        onClick();
        return z_2.a;
    }

    public final void onClick() {
        this.val$onEvent.invoke(BaseOathActivity.ResendEvent.INSTANCE);
    }

    ResendClickEmitter(l_2 onEvent) {
        this.val$onEvent = onEvent;
        super(0);
    }
}
