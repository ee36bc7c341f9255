/*
 * Converts between dp or sp and pixels using the display metrics of the given context.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

public abstract class DimensionUtils {

	public static float dpToPx(Context context, int dp) {
		return applyDimension(context, dp, TypedValue.COMPLEX_UNIT_DIP);
	}

	public static float pxToDp(Context context, float px) {
		// Divides by the screen density; e.g. 48 px at density 3.0 gives 16 dp.
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static float spToPx(Context context, int sp) {
		return applyDimension(context, sp, TypedValue.COMPLEX_UNIT_SP);
	}

	private static float applyDimension(Context context, int value, int unit) {
		return TypedValue.applyDimension(unit, value,
				context.getResources().getDisplayMetrics());
	}
}
