/*
 * Undo step for the resume observer. DisposableEffectBlock builds it with the same owner and
 * observer it registered, so f() detaches exactly that observer.
 */
package app.onboarding.backup;

import H.H_2;

import androidx.lifecycle.o_2;
import androidx.lifecycle.r_2;

public final class ObserverDisposable implements H_2 {
    final r_2 val$lifecycleOwner;
    final o_2 val$observer;

    public ObserverDisposable(r_2 lifecycleOwner, o_2 observer) {
        val$lifecycleOwner = lifecycleOwner;
        val$observer = observer;
    }

    // Removes the observer from the owner's lifecycle
    @Override
    public void f() {
        val$lifecycleOwner.u().d(val$observer);
    }
}
