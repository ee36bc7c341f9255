/*
 * Merges two intrinsic policies so that each query asks both with the same arguments and returns
 * the larger answer. equals and hashCode compare the two policies by position. Swapping first and
 * second therefore gives an object that is not equal, even though every measurement is the same.
 */
package compose.layout;

import internal.Checks;

import units.Density;
import units.LayoutDirection;

/**
 * Combines two {@link IntrinsicMeasurePolicy} by taking the maximum of each intrinsic measurement
 * independently.
 */
final class MaxIntrinsicMeasurePolicy implements IntrinsicMeasurePolicy {
    private final IntrinsicMeasurePolicy first;
    private final IntrinsicMeasurePolicy second;

    public MaxIntrinsicMeasurePolicy(IntrinsicMeasurePolicy first, IntrinsicMeasurePolicy second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int maxIntrinsicWidth(Density density, LayoutDirection measurerState) {
        // Both operands are always evaluated. For example, widths 120 and 80 give 120.
        return Math.max(
                first.maxIntrinsicWidth(density, measurerState),
                second.maxIntrinsicWidth(density, measurerState)
        );
    }

    @Override
    public int minIntrinsicWidth(Density density) {
        return Math.max(
                first.minIntrinsicWidth(density),
                second.minIntrinsicWidth(density)
        );
    }

    @Override
    public int maxIntrinsicHeight(Density density, LayoutDirection measurerState) {
        return Math.max(
                first.maxIntrinsicHeight(density, measurerState),
                second.maxIntrinsicHeight(density, measurerState)
        );
    }

    @Override
    public int minIntrinsicHeight(Density density) {
        return Math.max(
                first.minIntrinsicHeight(density),
                second.minIntrinsicHeight(density)
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MaxIntrinsicMeasurePolicy)) return false;
        MaxIntrinsicMeasurePolicy m = (MaxIntrinsicMeasurePolicy) obj;
        // Compares the policies position by position: first with first and second with second.
        return Checks.areEqual(m.first, this.first) && Checks.areEqual(m.second, this.second);
    }

    @Override
    public int hashCode() {
        // Computed as first + 31 × second, so swapped operands usually hash differently, which
        // matches equals.
        return first.hashCode() + second.hashCode() * 31;
    }

    @Override
    public String toString() {
        // Renders as "(a ∪ b)" using each operand's toString.
        return "(" + first + " \u222a " + second + ")";
    }
}
