package util.functional;

import java.io.IOException;

public abstract class FunctionalLoop {
	/**
	 * Applies unaryFunction at least once; a count below 1 means one plain application, and
	 * otherwise at most i rounds.
	 */
	public static Object iterateCombine(int i, Object first, UnaryFunction unaryFunction, BinaryFunction binaryFunction) throws IOException {
		if (i < 1) {
			return unaryFunction.apply(first);
		}
		Object accum = first;
		Object result = null;
		// Repeats until the combiner yields null or the count runs out.
		do {
			result = unaryFunction.apply(accum);
			accum = binaryFunction.combine(accum, result);
		} while ((accum != null) && (--i >= 1));
		// Returns the last apply result, not the accumulator, so a null from combine still leaves
		// the last result.
		return result;
	}
}
