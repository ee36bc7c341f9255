/*
 * Replaces the password view of the text with a MaskedText wrapper. The wrapper keeps the source's
 * length but answers every character with a bullet. Because length is read from the source each
 * time, the masked view follows edits without being rebuilt.
 */
package passcode;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a passcode field as a bullet at once (no brief display of the last
 * typed character); the field's text itself is left unchanged.
 */
public class MaskingTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedText(source);
    }

    private static final class MaskedText implements CharSequence {
        private static final char BULLET = '\u2022';
        private final CharSequence source;

        MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return BULLET;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the source's slice, so the piece keeps its length and stays masked. For 1234,
            // subSequence(1, 3) gives two bullets.
            return new MaskedText(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] masked = new char[length()];
            java.util.Arrays.fill(masked, BULLET);
            return new String(masked);
        }
    }
}
