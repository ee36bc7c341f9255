/*
 * Lifecycle observer added by DisposableEffectBlock and removed by ObserverDisposable. It forwards
 * only ON_RESUME, as a ResumeEvent, and ignores every other event. The owner argument is only
 * null-checked.
 */
package app.onboarding.backup;

import L6.l_2;

import M6.n_2;

import androidx.lifecycle.k_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.r_2;

final class ResumeObserver implements o_2 {
    final l_2 val$onEvent;

    ResumeObserver(l_2 onEvent) {
        this.val$onEvent = onEvent;
    }

    // Sends an event each time the lifecycle resumes
    @Override // androidx.lifecycle.o_2
    public final void i(r_2 owner, k_2.a_2 event) {
        n_2.h(owner, "<anonymous parameter 0>");
        n_2.h(event, "event");
        if (event == k_2.a_2.ON_RESUME) {
            this.val$onEvent.invoke(BaseOathActivity.ResumeEvent.INSTANCE);
        }
    }
}
