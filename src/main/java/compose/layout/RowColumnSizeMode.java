/*
 * Two sizing modes for a row or column's main axis. The row policies in RowKt use Wrap.
 */
package compose.layout;

public enum RowColumnSizeMode {
	Wrap,

	Expand
}
