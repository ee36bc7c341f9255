/*
 * Turns a toggle of the third entry (index 2) into a new value for the shared expanded-index
 * state, so the entry closes if open and opens otherwise.
 */
package app.onboarding;

import H.k0_2;

import z6.z_2;

final class ThirdOptionToggleHandler extends M6.o_2 implements L6.l_2 {
    final k0_2 val$selectedState;

    ThirdOptionToggleHandler(k0_2 selectedState) {
        super(1);
        val$selectedState = selectedState;
    }

    /**
     * Only the stored index decides the result, not the expanded argument. For example, 2 becomes
     * -1, while 0, 1 or -1 becomes 2.
     */
    public final void onToggle(boolean expanded) {
        k0_2 selectedState = val$selectedState;
        OnboardingReconnectKt.access$setExpandedIndex(selectedState,
                OnboardingReconnectKt.access$toggledIndex(OnboardingReconnectKt.access$getExpandedIndex(selectedState), 2));
    }

    @Override
    public Object invoke(Object o) {
        onToggle((Boolean) o);
        return z_2.a;
    }
}
