/*
 * Shows a prefix, a clickable link and a suffix, all read from layout attributes, and gives the
 * link part a LinkClickSpan. The constructor reads the strings once. setClickableSpan joins them
 * and replaces the view's text, so no link exists until it is called.
 */
package com.talvatix.android.sdk.views;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

import com.talvatix.android.sdk.R;

public final class TextViewWithLink extends AppCompatTextView {
	private final TypedArray attributes;
	private final String prefix;
	private final String linkText;
	private final String suffix;

	public TextViewWithLink(Context context, AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);
		Intrinsics.checkNotNullParameter(context, "context");
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewWithLink);
		Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr\u2026eable.TextViewWithLink\n\t)");
		attributes = typedArray;
		// Retrieve all attributes we need to use
		String stringValue = attributes.getString(2);
		prefix = stringValue == null ? "" : stringValue;
		String stringValue1 = attributes.getString(0);
		linkText = stringValue1 == null ? "" : stringValue1;
		String stringValue2 = attributes.getString(1);
		suffix = stringValue2 == null ? "" : stringValue2;
		// Dispose of attributes array
		attributes.recycle();
		// LinkMovementMethod sends taps to ClickableSpan.onClick; the transparent highlight hides
		// the tint on a tapped span.
		setMovementMethod(LinkMovementMethod.getInstance());
		setHighlightColor(Color.TRANSPARENT);
	}

	public TextViewWithLink(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public final void setClickableSpan(View.OnClickListener onClickable) {
		Intrinsics.checkNotNullParameter(onClickable, "onClickable");
		LinkClickSpan clickableSpan = new LinkClickSpan(onClickable, TextViewWithLink.this);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		StringCompanionObject unitString = StringCompanionObject.INSTANCE;
		// A space is added after a non-empty prefix that doesn't already end in one: "Read our"
		// becomes "Read our ", so a link "terms" covers 9 to 14.
		String fmt = (prefix.length() == 0 || StringsKt.last(prefix) == ' ') ? "%s" : "%s ";
		Object[] prefixAsArgs = {prefix};
		String prefix = String.format(fmt, Arrays.copyOf(prefixAsArgs, 1));
		Intrinsics.checkNotNullExpressionValue(prefix, "format(format, *args)");
		ssb.append(prefix);
		// Then add the link and assign the click listener to the span
		int linkStart = ssb.length();
		ssb.append(linkText);
		// EXCLUSIVE_EXCLUSIVE stops the span from spreading over text added at its edges, such as
		// the suffix appended next.
		ssb.setSpan(clickableSpan, linkStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Finally, add the suffix
		ssb.append(suffix);
		setText(ssb);
	}
}
