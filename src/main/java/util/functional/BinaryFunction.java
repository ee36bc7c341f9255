/*
 * Two-argument callback that merges an accumulator with an item into a new value.
 */
package util.functional;

public interface BinaryFunction {
	public abstract Object combine(Object accum, Object item);
}
