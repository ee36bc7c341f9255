/*
 * Shows passcode entry progress in four image boxes: a dot for each character entered so far and a
 * dash for each remaining slot.
 */
package com.talvatix.android.sdk.passcode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.talvatix.android.sdk.R;

import java.util.List;

public class PasscodeEntryUtils {
    private final Drawable dash;
    private final Drawable dot;

    private List<ImageView> passcodeBoxes;

    public PasscodeEntryUtils(Context context, List<ImageView> passcodeBoxes) {
        this.passcodeBoxes = passcodeBoxes;
        dash = ContextCompat.getDrawable(context, R.drawable.ic_dash);
        dot = ContextCompat.getDrawable(context, R.drawable.ic_dot);
    }

    public void updatePasscodeView(int passcodeEntryLength) {
        // the passcode has four characters
        for (int i = 0; i < 4; i++) {
            ImageView passcodeBox = passcodeBoxes.get(i);
            if (i < passcodeEntryLength)
                passcodeBox.setImageDrawable(dot);
            else
                passcodeBox.setImageDrawable(dash);
        }
    }
}
