/*
 * One-argument callback that maps a value and may throw IOException.
 */
package util.functional;

import java.io.IOException;

public interface UnaryFunction {
	public abstract Object apply(Object item) throws IOException;
}
