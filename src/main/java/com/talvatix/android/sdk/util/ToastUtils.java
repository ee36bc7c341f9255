/*
 * Shows a toast built from the app's toast_layout with app fonts applied, stretched across the top
 * of the screen; two public wrappers pick the long or short Toast duration.
 */
package com.talvatix.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatix.android.sdk.R;
import app.util.FontApplier;

public class ToastUtils {
    private static void showCustomToast(Context context, String message, int duration) {
        // The context must be an Activity, because its layout inflater is used.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // No parent is given because the Toast takes ownership of the inflated view.
        View toastView = inflater.inflate(R.layout.toast_layout, null);
        TextView toastText = (TextView) toastView.findViewById(R.id.toast_text);
        toastText.setText(message);
        FontApplier.applyFontsTo(toastText);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        // FILL_HORIZONTAL with TOP and zero offsets spans the full screen width along the top
        // edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    public static void showLongCustomToast(Context context, String message) {
        showCustomToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showShortCustomToast(Context context, String message) {
        showCustomToast(context, message, Toast.LENGTH_SHORT);
    }
}
