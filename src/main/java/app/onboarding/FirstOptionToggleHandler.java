/*
 * Turns a toggle of the first expandable entry (index 0) into a new value for the shared
 * expanded-index state. The entry closes when it is already open and opens otherwise.
 */
package app.onboarding;

import H.k0_2;

import z6.z_2;

final class FirstOptionToggleHandler extends M6.o_2 implements L6.l_2 {
    final k0_2 val$selectedState;

    FirstOptionToggleHandler(k0_2 selectedState) {
        super(1);
        val$selectedState = selectedState;
    }

    /**
     * The result comes only from the stored index, not from the expanded argument. For example, 0
     * becomes -1, while 1, 2 or -1 becomes 0.
     */
    public final void onToggle(boolean expanded) {
        k0_2 selectedState = val$selectedState;
        OnboardingReconnectKt.access$setExpandedIndex(selectedState,
                OnboardingReconnectKt.access$toggledIndex(OnboardingReconnectKt.access$getExpandedIndex(selectedState), 0));
    }

    @Override
    public Object invoke(Object o) {
        onToggle((Boolean) o);
        return z_2.a;
    }
}
