/*
 * Turns a switch change into a backup toggle event that carries the Context ToggleRow captured.
 */
package app.onboarding.backup;

import L6.l_2;

import M6.o_2;

import android.content.Context;

import z6.z_2;

final class ToggleChangeHandler extends o_2 implements l_2 {
    final l_2 val$onEvent;
    final Context val$context;

    ToggleChangeHandler(l_2 onEvent, Context context) {
        this.val$onEvent = onEvent;
        this.val$context = context;
        super(1);
    }

    @Override // L6.l_2
    public Object invoke(Object obj) {
        // The cast and unboxing to boolean mean that a null argument throws NullPointerException.
        onCheckedChange((Boolean) obj);
        return z_2.a;
    }

    public final void onCheckedChange(boolean checked) {
        // checked is not placed in the event; each call builds a new ToggleBackup from the stored
        // context alone.
        this.val$onEvent.invoke(new BaseOathActivity.ToggleBackup(this.val$context));
    }
}
