/*
 * Builds a toggle modifier from a boolean checked value and a change callback. toggleable turns
 * checked into a ToggleableState and wraps onValueChange in a click action, then passes both to
 * toggleableCore. toggleableCore gets a clickable modifier from e_2.c using the interaction
 * source, indication, enabled flag, role and click action. It then wraps that modifier in
 * semantics that record the state. Each method passes its incoming modifier, a block chosen by
 * x0_2.c() and the built modifier to x0_2.b.
 */
package compose;

import functions.Action;
import functions.Callback2;

import lambdas.Lambda;

import androidx.appcompat.app.y_2;
import androidx.compose.foundation.e_2;
import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.x0_2;
import androidx.compose.ui.platform.z0_2;

import indication.Indication;

import semantics.Role;
import semantics.SemanticsModifiers;
import semantics.SemanticsProperties;
import semantics.SemanticsReceiver;

import toggle.ToggleableState;
import toggle.ToggleableStates;

import interaction.InteractionSource;

import base.Unit;

public abstract class ToggleableKt {
    public static final d_2 toggleable(d_2 modifier, final boolean checked, InteractionSource interactionSource, Indication indication, boolean enabled, Role role, final Callback2 onValueChange) {
        class SemanticsBlock extends Lambda implements Callback2 {
            public SemanticsBlock() {
                super(1);
            }

            public final void apply(z0_2 receiver) {
                throw null;
            }

            @Override
            public Object invoke(Object p1) {
                y_2.a(p1);
                apply(null);
                return Unit.INSTANCE;
            }
        }
        class ClickAction extends Lambda implements Action {
            @Override
            public Object invoke() {
                toggle();
                return Unit.INSTANCE;
            }

            public final void toggle() {
                // Sends the opposite of the checked value captured when toggleable ran, so a click
                // on a checked toggle reports false.
                onValueChange.invoke(!checked);
            }

            ClickAction() {
                super(0);
            }
        }
        // The inner chain starts from d_2.a_5, and the caller's modifier reaches only x0_2.b.
        return x0_2.b(modifier, x0_2.c() ? new SemanticsBlock() : x0_2.a(), toggleableCore(d_2.a_5, ToggleableStates.fromBoolean(checked), interactionSource, indication, enabled, role, new ClickAction()));
    }

    /**
     * Unlike toggleable, this method takes a ready ToggleableState and a no-argument click action
     * instead of a boolean and a value callback.
     */
    public static final d_2 toggleableCore(d_2 modifier, final ToggleableState state, InteractionSource interactionSource, Indication indication, boolean enabled, Role role, Action onClick) {
        class SemanticsBlock extends Lambda implements Callback2 {
            public SemanticsBlock() {
                super(1);
            }

            public final void apply(z0_2 receiver) {
                throw null;
            }

            @Override
            public Object invoke(Object p1) {
                y_2.a(p1);
                apply(null);
                return Unit.INSTANCE;
            }
        }
        class StateSemantics extends Lambda implements Callback2 {
            StateSemantics() {
                super(1);
            }

            public final void apply(SemanticsReceiver receiver) {
                // Writes the state captured at construction onto the receiver each time the block
                // runs.
                SemanticsProperties.setToggleableState(receiver, state);
            }

            @Override
            public Object invoke(Object p1) {
                // The cast means any argument that is not a SemanticsReceiver throws
                // ClassCastException.
                apply((SemanticsReceiver) p1);
                return Unit.INSTANCE;
            }
        }
        // The state semantics wrap the modifier built by e_2.c from d_2.a_5 with the interaction
        // source, indication, enabled flag, role and onClick.
        return x0_2.b(modifier, x0_2.c() ? new SemanticsBlock() : x0_2.a(), SemanticsModifiers.semantics(e_2.c(d_2.a_5, interactionSource, indication, enabled, null, role, onClick, 8, null), false, new StateSemantics(), 1, null));
    }
}
