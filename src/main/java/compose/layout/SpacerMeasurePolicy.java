/*
 * Sizes a spacer only from its constraints. Children are ignored, and the placement block places
 * nothing.
 */
package compose.layout;

import java.util.List;

import measure.MeasurePolicy;
import measure.MeasureResult;
import measure.MeasureScope;

import units.ConstraintValues;

final class SpacerMeasurePolicy implements MeasurePolicy {
	@Override
	public MeasureResult measure(final MeasureScope $this$measure, List list, final long constraints) {
		// A dimension takes its maximum only when it is fixed, and is 0 otherwise. For example, a
		// fixed width of 48 with a height range of 0..200 gives 48 by 0.
		int width = ConstraintValues.hasFixedWidth(constraints) ? ConstraintValues.maxWidth(constraints) : 0;
		int height = ConstraintValues.hasFixedHeight(constraints) ? ConstraintValues.maxHeight(constraints) : 0;
		return MeasureScope.layout$default($this$measure, width, height, null, SpacerPlacementBlock.INSTANCE, 4, null);
	}

	public static final SpacerMeasurePolicy INSTANCE = new SpacerMeasurePolicy();

	private SpacerMeasurePolicy() {}
}
