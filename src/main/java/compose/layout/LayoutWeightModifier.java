/*
 * Singleton that adds a weight element to a modifier chain, after first rejecting weights that are
 * not positive.
 */
package compose.layout;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;

import ranges.Ranges;

public final class LayoutWeightModifier implements WeightScope {
	public static final LayoutWeightModifier INSTANCE = new LayoutWeightModifier();

	private LayoutWeightModifier() {}

	@Override
	public Modifier weight(Modifier $this$weight, float weight, boolean fill) {
		// Also rejects NaN, because NaN > 0 is false. For example 0.5 passes, while 0 or -1
		// throws.
		if (!(weight > 0.0D))
			throw new IllegalArgumentException(("invalid weight " + weight + "; must be greater than zero").toString());
		// Positive infinity is clamped to Float.MAX_VALUE.
		return $this$weight.then(new LayoutWeightElement(Ranges.coerceAtMost(weight, Float.MAX_VALUE), fill));
	}
}
