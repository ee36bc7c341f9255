/*
 * Placement callback that places nothing, shared as a singleton by SpacerMeasurePolicy. invoke
 * casts its untyped argument to a placement scope, calls placeNothing and returns Unit.
 */
package compose.layout;

import internal.Lambda;

import core.Unit;

import functions.Callback2;

import measure.Placeable;

final class SpacerPlacementBlock extends Lambda implements Callback2 {
    public static final SpacerPlacementBlock INSTANCE = new SpacerPlacementBlock();

    SpacerPlacementBlock() {
        // Arity 1: the callback takes one argument, the placement scope.
        super(1);
    }

    public final void placeNothing(Placeable.PlacementScope $this$layout) {
    }

    @Override
    public Object invoke(Object object) {
        placeNothing((Placeable.PlacementScope) object);
        return Unit.INSTANCE;
    }
}
