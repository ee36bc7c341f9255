/*
 * Semantics block for the bottom button that gives s_2.q the button's label. BackupAccountsContent
 * caches it and rebuilds it only when the label changes.
 */
package app.onboarding.backup;

import L6.l_2;

import M6.n_2;
import M6.o_2;

import s0.s_2;
import s0.u_2;

import z6.z_2;

final class ResendDescriptionSetter extends o_2 implements l_2 {
    final String val$description;

    ResendDescriptionSetter(String description) {
        this.val$description = description;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        applySemantics((u_2) obj);
        return z_2.a;
    }

    public final void applySemantics(u_2 semantics) {
        n_2.h(semantics, "$this$semantics");
        s_2.q(semantics, this.val$description);
    }
}
