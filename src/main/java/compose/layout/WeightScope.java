/*
 * Declares how a weight is added to a modifier, with a static helper that supplies a default for
 * fill.
 */
package compose.layout;

import androidx.compose.ui.Modifier;

public interface WeightScope {
	Modifier weight(Modifier modifier, float weight, boolean fill);

	/**
	 * Bit 2 in mask means fill was omitted, so it defaults to true. A non-null handler throws
	 * UnsupportedOperationException.
	 */
	static Modifier weight$default(WeightScope scope, Modifier modifier, float weight, boolean fill, int mask, Object handler) {
		if (handler != null)
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: weight");
		if ((mask & 0x2) != 0)
			fill = true;
		return scope.weight(modifier, weight, fill);
	}
}
