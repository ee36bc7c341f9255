/*
 * Declares four intrinsic size queries, implemented here by MaxIntrinsicMeasurePolicy and
 * MutableInsetsModifier. The max queries also take a LayoutDirection, while the min queries take
 * only a Density.
 */
package compose.layout;

import units.Density;
import units.LayoutDirection;

public interface IntrinsicMeasurePolicy {
	/**
	 * Singleton companion that has no members.
	 */
	CompanionHolder Companion = CompanionHolder.INSTANCE;

	int maxIntrinsicWidth(Density density, LayoutDirection layoutDirection);

	int minIntrinsicWidth(Density density);

	int maxIntrinsicHeight(Density density, LayoutDirection layoutDirection);

	int minIntrinsicHeight(Density density);

	public static final class CompanionHolder {
		static final CompanionHolder INSTANCE = new CompanionHolder();

		private CompanionHolder() {}
	}
}
