package com.talvatix.android.sdk.views;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

import app.util.DimensionUtils;

/**
 * Text view that shrinks its text in 2px steps until the laid-out height fits the padded view,
 * down to a floor of 15sp, and ellipsizes once the floor is reached and the text still overflows.
 */
public final class AutoResizeTextView extends AppCompatTextView {
	private float originalTextSize;
	private float fittedTextSize;
	private float lineSpacingMultiplier;
	private float lineSpacingAdd;
	private boolean needsResize;

	public AutoResizeTextView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0, 4, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
		// Bit 2 of the mask drops the attribute set and bit 4 drops the style attribute, so the
		// two-argument constructor always ends up with a style attribute of 0.
		this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
	}

	public AutoResizeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);

		// The size from XML or the theme becomes the baseline that every later fit starts from.
		originalTextSize = this.getTextSize();
		lineSpacingMultiplier = 1f;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// Any outside size change becomes the new baseline; resizeText applies its fitted size
		// through the superclass, so the baseline is kept.
		originalTextSize = this.getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		originalTextSize = this.getTextSize();
	}

	/**
	 * Builds the layout with the paint's current size, not the fitted size, and replaces the text
	 * with a cropped copy ending in three dots.
	 */
	private void ellipsizeText(TextPaint paint, CharSequence text, int outerWidth, int outerHeight) {
		// Use a StaticLayout to find the line at the height limit and crop it
		StaticLayout.Builder sb = StaticLayout.Builder.obtain(
			text,
			0,
			text.length(),
			new TextPaint(paint),
			outerWidth
		)
			.setAlignment(Layout.Alignment.ALIGN_NORMAL)
			.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
			.setIncludePad(false);
		StaticLayout layout = sb.build();
		// Shorten the last visible line until the dots fit, then append them
		if (layout.getLineCount() > 0) {
			// The line at outerHeight is the one that crosses or sits below the height limit, and
			// that line gets cropped.
			int lastIndex = layout.getLineForVertical(outerHeight);
			int cropIndex = layout.getLineStart(lastIndex);
			int lastChar = layout.getLineEnd(lastIndex);
			float lastCharXPos = layout.getLineWidth(lastIndex);
			float dotsWidth = paint.measureText("...");
			// Each pass measures the line up to lastChar and then drops one char, so the width
			// lags one step behind the index. The loop has no lower bound on lastChar.
			while (outerWidth < (lastCharXPos + dotsWidth)) {
				lastCharXPos = paint.measureText(text.subSequence(cropIndex, lastChar).toString());
				lastChar -= 1;
			}
			StringCompanionObject unitString = StringCompanionObject.INSTANCE;
			final String format = "%s%s";
			Object[] args = {text.subSequence(0, lastChar), "..."};
			String updated = String.format(format, Arrays.copyOf(args, 2));
			Intrinsics.checkNotNullExpressionValue(updated, "format(format, *args)");
			setText(updated);
		}
	}

	/**
	 * Height the text would take at the given size and width, with font padding included; the
	 * view's paint is left unchanged.
	 */
	private int measureTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
		int end = source.length();

		TextPaint newPaint = new TextPaint(paint);
		newPaint.setTextSize(textSize);
		Unit unit = Unit.INSTANCE;

		StaticLayout.Builder sb = StaticLayout.Builder.obtain(
			source,
			0,
			end,
			newPaint,
			width
		)
			.setAlignment(Layout.Alignment.ALIGN_NORMAL)
			.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
			.setIncludePad(true);
		Layout layout = sb.build();

		return layout.getHeight();
	}

	private void resetTextSize() {
		// A zero or negative baseline is never applied, so fittedTextSize keeps its old value.
		if (originalTextSize > 0) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			fittedTextSize = originalTextSize;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Refits only on a bounds change or a pending request from a size or text change, so
		// ordinary layout passes stay cheap.
		if (changed || needsResize) {
			int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
			int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
			resizeText(widthLimit, heightLimit);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only flags a refit; onLayout does the work because the final bounds are known there.
		if (w != oldw || h != oldh) {
			needsResize = true;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int count) {
		Intrinsics.checkNotNullParameter(text, "text");
		// Each text change resets to the baseline size so the new text is fitted from scratch.
		needsResize = true;
		// Go back to the original text size
		resetTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		lineSpacingMultiplier = mult;
		lineSpacingAdd = add;
	}

	public final void resizeText(int width, int height) {
		CharSequence text = getText();
		// Do not resize if the view does not have dimensions or there is no text or if the original text size
		// has not been initialized
		if (text == null || text.length() == 0 || height <= 0 || width <= 0 || originalTextSize == 0) {
			needsResize = false;

		// Then shrink the text until it fits the height
		} else {
			TransformationMethod transformation = getTransformationMethod();

			// If there is a transformation method, use the transformed text
			if (transformation != null) {
				text = transformation.getTransformation(getText(), this);
				if (text == null) {
					text = getText();
				}
			}
			// setText triggers onTextChanged, which sets the size back to the baseline before
			// measuring.
			setText(text);

			// Store the current text size
			float textSize = (fittedTextSize > 0) ? Math.min(originalTextSize, fittedTextSize) : originalTextSize;
			// Get the required text height
			int textHeight = measureTextHeight(
				getText(),
				getPaint(),
				width,
				textSize
			);
			final float minTextSize = DimensionUtils.spToPx(getContext(), 15);

			while ((textHeight > height) && (textSize > minTextSize)) {
				// Steps of 2px, clamped at the floor, e.g. 40px with a 30px floor gives 38, 36 and
				// so on down to exactly 30.
				textSize = Float.max(textSize - 2, minTextSize);
				textHeight = measureTextHeight(
					getText(),
					getPaint(),
					width,
					textSize
				);
			}

			// If smaller is not enough, then let's crop
			if (textSize == minTextSize && textHeight > height) {
				TextPaint fittedPaint = new TextPaint(getPaint());
				fittedPaint.setTextSize(textSize);
				ellipsizeText(
					fittedPaint,
					getText(),
					width,
					height
				);
			}

			// Apply the fitted size and reapply the stored line spacing
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Copies the stored values back into the view so they stay in sync with the fields.
			setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);

			needsResize = false;
		}
	}

	// region Companion
	public static final class AutoResizeTextViewCompanion {
		private AutoResizeTextViewCompanion() {
		}

		public /* synthetic */ AutoResizeTextViewCompanion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
	public static final AutoResizeTextViewCompanion Companion = new AutoResizeTextViewCompanion(null);
	public static final int MAX_LINES = 8;
	// endregion Companion
}
