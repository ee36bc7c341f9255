/*
 * Zero-argument wrapper that runs the stored location callback on each invoke and returns z_2.a;
 * PermissionSetupContent keeps one per callback.
 */
package app.onboarding;

import z6.z_2;

final class OnLocationClick extends M6.o_2 implements L6.a_2 {
    final L6.a_2 $onClick;

    @Override
    public Object invoke() {
        invoke_2();
        return z_2.a;
    }

    public final void invoke_2() {
        $onClick.invoke();
    }

    OnLocationClick(L6.a_2 onClick) {
        super(0);
        $onClick = onClick;
    }
}
