/*
 * Supplies the measure policy for a horizontal row. The default pair of start arrangement and top
 * alignment reuses one static policy. Any other pair gets a policy that is remembered in the
 * composition and rebuilt only when either argument changes.
 */
package compose.layout;

import internal.Checks;

import measure.MeasurePolicy;

import runtime.Composer;
import runtime.ComposerKt;

import ui.Alignment;

public abstract class RowKt {
	/**
	 * Built once for the default pair, so that case allocates nothing on each composition.
	 */
	private static final MeasurePolicy RowMeasurePolicy = new RowColumnMeasurePolicy(Breadcrumbs.Horizontal, Arrangement.INSTANCE.getStart(), null, Arrangement.INSTANCE.getStart().getSpacing(), RowColumnSizeMode.Wrap, CrossAxisAlignment.Companion.vertical(Alignment.Companion.getTop()), null);

	public static final MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment, Composer $composer, int $changed) {
		// Every startReplaceableGroup must be matched by an end on each path. The inner group is
		// therefore opened and closed inside the else branch only.
		$composer.startReplaceableGroup(-837807694);
		MeasurePolicy measurePolicy;
		if (ComposerKt.isTraceInProgress())
			ComposerKt.traceEventStart(-837807694, $changed, -1, "androidx.compose.foundation.layout.rowMeasurePolicy (Row.kt:117)");
		if (Checks.areEqual(horizontalArrangement, Arrangement.INSTANCE.getStart()) && Checks.areEqual(verticalAlignment, Alignment.Companion.getTop())) {
			measurePolicy = RowMeasurePolicy;
		} else {
			$composer.startReplaceableGroup(511388516);
			// Uses a non-short-circuit | so that both changed() calls run. Each call reads its own
			// slot, and skipping one would shift the slots read afterwards.
			boolean invalid$iv = ($composer.changed(horizontalArrangement) | $composer.changed(verticalAlignment));
			Object value = $composer.rememberedValue();
			// Rebuilds when either argument changed or when nothing has been remembered yet, as on
			// the first composition.
			if (invalid$iv || value == Composer.Companion.getEmpty()) {
				// Spacing comes from the arrangement, the alignment is wrapped as a vertical
				// cross-axis alignment, and the size mode is Wrap.
				value = new RowColumnMeasurePolicy(Breadcrumbs.Horizontal, horizontalArrangement, null, horizontalArrangement.getSpacing(), RowColumnSizeMode.Wrap, CrossAxisAlignment.Companion.vertical(verticalAlignment), null);
				$composer.updateRememberedValue(value);
			}
			$composer.endReplaceableGroup();
			measurePolicy = (MeasurePolicy)value;
		}
		if (ComposerKt.isTraceInProgress())
			ComposerKt.traceEventEnd();
		$composer.endReplaceableGroup();
		return measurePolicy;
	}
}
