/*
 * Mutable holder for one child's settings in a row or column: its weight, whether it fills its
 * share, and an optional cross-axis alignment. equals, hashCode and toString use all three fields.
 */
package compose.layout;

import internal.Checks;
import internal.DefaultConstructorMarker;

public final class RowColumnParentData {
	private float weight;

	private boolean fill;

	/**
	 * May be null. equals, hashCode and toString all handle null.
	 */
	private CrossAxisAlignment crossAxisAlignment;

	public final float getWeight() {
		return this.weight;
	}

	public final void setWeight(float weight) {
		this.weight = weight;
	}

	public final boolean getFill() {
		return this.fill;
	}

	public final void setFill(boolean fill) {
		this.fill = fill;
	}

	public final CrossAxisAlignment getCrossAxisAlignment() {
		return this.crossAxisAlignment;
	}

	public final void setCrossAxisAlignment(CrossAxisAlignment crossAxisAlignment) {
		this.crossAxisAlignment = crossAxisAlignment;
	}

	public RowColumnParentData(float weight, boolean fill, CrossAxisAlignment crossAxisAlignment) {
		this.weight = weight;
		this.fill = fill;
		this.crossAxisAlignment = crossAxisAlignment;
	}

	/**
	 * Default-argument constructor: each set bit in mask replaces its parameter with a default.
	 * For example, mask 5 (bits 1 and 4) gives weight 0, the passed fill and a null alignment,
	 * while mask 2 forces fill to true.
	 */
	public RowColumnParentData(float weight, boolean fill, CrossAxisAlignment crossAxisAlignment, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? 0.0F : weight, (mask & 2) != 0 ? true : fill, (mask & 4) != 0 ? null : crossAxisAlignment);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof RowColumnParentData))
			return false;
		RowColumnParentData rowColumnParentData = (RowColumnParentData)other;
		// Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
		if (Float.compare(this.weight, rowColumnParentData.weight) != 0)
			return false;
		if (this.fill != rowColumnParentData.fill)
			return false;
		return Checks.areEqual(this.crossAxisAlignment, rowColumnParentData.crossAxisAlignment);
	}

	@Override
	public int hashCode() {
		// Computed as 31 × (31 × hash(weight) + hash(fill)) + hash(alignment), where a null
		// alignment adds 0.
		int result = 31 * (31 * Float.hashCode(this.weight) + Boolean.hashCode(this.fill));
		CrossAxisAlignment alignment = this.crossAxisAlignment;
		return result + ((alignment == null) ? 0 : alignment.hashCode());
	}

	@Override
	public String toString() {
		return "RowColumnParentData(weight=" + this.weight + ", fill=" + this.fill + ", crossAxisAlignment=" + this.crossAxisAlignment + ')';
	}
}
