/*
 * Exposes one InsetsValues, held in snapshot MutableState, through the intrinsic-measure
 * interface. Reads made during composition or measurement therefore observe the state, and
 * setInsets replaces the value those readers see. Each query ignores its arguments and returns one
 * side: max width gives left, min width top, max height right, and min height bottom.
 */
package compose.layout;

import runtime.MutableState;
import runtime.SnapshotStateKt;

import internal.Checks;

import units.Density;
import units.LayoutDirection;

public final class MutableInsetsModifier implements IntrinsicMeasurePolicy {
	private final String name;

	private final MutableState insetsState;

	public MutableInsetsModifier(InsetsValues initialInsets, String name) {
		this.name = name;
		// Mask 2 leaves the second argument at its default. The state starts as initialInsets.
		insetsState = SnapshotStateKt.mutableStateOf$default(initialInsets, null, 2, null);
	}

	@Override
	public int maxIntrinsicWidth(Density density, LayoutDirection measurerState) {
		return getInsets().getLeft();
	}

	@Override
	public int minIntrinsicWidth(Density density) {
		return getInsets().getTop();
	}

	@Override
	public int maxIntrinsicHeight(Density density, LayoutDirection measurerState) {
		return getInsets().getRight();
	}

	@Override
	public int minIntrinsicHeight(Density density) {
		return getInsets().getBottom();
	}

	public final InsetsValues getInsets() {
		MutableState $this$getValue$iv = this.insetsState;
		return (InsetsValues)$this$getValue$iv.getValue();
	}

	public final void setInsets(InsetsValues insets) {
		MutableState $this$setValue$iv = this.insetsState;
		$this$setValue$iv.setValue(insets);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MutableInsetsModifier))
			return false;
		// Compares only the current insets and not the name, so two objects can become equal or
		// unequal after setInsets.
		return Checks.areEqual(getInsets(), ((MutableInsetsModifier)other).getInsets());
	}

	@Override
	public int hashCode() {
		// Uses only the name, which setInsets never changes, so the hash stays the same when the
		// insets change.
		return this.name.hashCode();
	}

	@Override
	public String toString() {
		// For example, name "ime" with left 0, top 0, right 0 and bottom 24 prints ime(left=0,
		// top=0, right=0, bottom=24).
		return this.name + "(left=" + getInsets().getLeft() + ", top=" + getInsets().getTop() + ", right=" + getInsets().getRight() + ", bottom=" + getInsets().getBottom() + ')';
	}
}
