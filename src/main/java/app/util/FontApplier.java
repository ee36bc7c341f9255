/*
 * Replaces the typeface of every TextView in a view tree with one of the app's bundled asset
 * fonts. applyFontsTo records the view's context in a static field and walks the tree depth first.
 * Each TextView, including subclasses such as Button, gets a font chosen from its current style
 * and size. TypefaceCache loads each font from the assets through that stored context on first
 * request and keeps it in a map keyed by FontStyle, so applyFontsTo must have run before any
 * typeface is loaded.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public abstract class FontApplier {

    private static Context appContext;

    static Context getAppContext() {
        return appContext;
    }

    public static void applyFontsTo(View view) {
        // The context is overwritten on every call, so the cache loads fonts through whichever
        // view was passed last.
        appContext = view.getContext();
        if (appContext == null) return;

        if (view instanceof ViewGroup) {
            applyFontsToGroup((ViewGroup) view);
        } else if (view instanceof TextView) {
            applyFontToTextView((TextView) view);
        }
    }

    private static void applyFontsToGroup(ViewGroup group) {
        View child;
        for (int i = 0; i < group.getChildCount(); i++) {
            child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyFontsToGroup((ViewGroup) child);
            } else if (child instanceof TextView) {
                applyFontToTextView((TextView) child);
            }
        }
    }


    private static void applyFontToTextView(TextView textView) {
        Typeface typeface;

        // Bold wins over italic, and otherwise size decides: a plain 20 dp label gets the light
        // face and a plain 14 dp one the regular face. BOLD_ITALIC matches neither style check and
        // falls through to the size rule.
        if (textView.getTypeface() != null && textView.getTypeface().getStyle() == Typeface.BOLD) {
            typeface = TypefaceCache.boldTypeface();
        } else if (textView.getTypeface() != null && textView.getTypeface().getStyle() == Typeface.ITALIC) {
            typeface = TypefaceCache.italicTypeface();
        } else if (DimensionUtils.pxToDp(appContext, textView.getTextSize()) >= 18) {
            typeface = TypefaceCache.lightTypeface();
        } else {
            typeface = TypefaceCache.regularTypeface();
        }

        textView.setTypeface(typeface);
    }


    public static abstract class TypefaceCache {
        public enum FontStyle {
            REGULAR(0), BOLD(1), ITALIC(2), LIGHT(3), THIN(4);
            private int weight;

            FontStyle(int i) {
                weight = i;
            }
        }

        /**
         * Filled lazily by loadTypeface and never cleared, so a loaded style's typeface is reused
         * from here.
         */
        private static HashMap typefaces = new HashMap();

        public static Typeface boldTypeface() {
            return loadTypeface(FontStyle.BOLD);
        }

        public static Typeface italicTypeface() {
            return loadTypeface(FontStyle.ITALIC);
        }

        public static Typeface lightTypeface() {
            return loadTypeface(FontStyle.LIGHT);
        }

        public static Typeface regularTypeface() {
            return loadTypeface(FontStyle.REGULAR);
        }

        public static Typeface loadTypeface(FontStyle style) {
            Typeface typeface = (Typeface) typefaces.get(style);

            if (typeface == null) {
                switch (style) {
                    case BOLD:
                        typeface = Typeface.createFromAsset(getAppContext().getAssets(), "SalesforceSans-Bold.ttf");
                        break;
                    case LIGHT:
                        typeface = Typeface.createFromAsset(getAppContext().getAssets(), "SalesforceSans-Light.ttf");
                        break;
                    case ITALIC:
                        typeface = Typeface.createFromAsset(getAppContext().getAssets(), "SalesforceSans-Italic.ttf");
                        break;
                    case THIN:
                        typeface = Typeface.createFromAsset(getAppContext().getAssets(), "SalesforceSans-Thin.ttf");
                        break;
                    case REGULAR:
                    default:
                        typeface = Typeface.createFromAsset(getAppContext().getAssets(), "SalesforceSans-Regular.ttf");
                }

                // Storing the result means later requests for the same style skip the asset read.
                typefaces.put(style, typeface);
            }

            return typeface;
        }
    }
}
