/*
 * Shows a non-empty message in a custom toast layout pinned to the top of the screen across its
 * full width, with the app's fonts applied.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Simple class to pop a message and display it on the screen.
 */
public abstract class ToastUtils {

  public static void showLongToast(Context context, String message) {
    if (message != null && !message.equals("")) {
      ToastUtils.showToast(context, message, Toast.LENGTH_LONG);
    }
  }

  public static void showShortToast(Context context, String message) {
    if (message != null && !message.equals("")) {
      ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }
  }

  private static void showToast(Context context, String message, int length) {
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
    View view = inflater.inflate(R.layout.ra_toast_layout, null);
    TextView textView = (TextView) view.findViewById(R.id.toastText);
    textView.setText(message);
    FontApplier.applyFontsTo(textView);
    Toast toast = new Toast(context);
    toast.setDuration(length);
    // TOP with FILL_HORIZONTAL and zero offsets stretches the toast across the top edge.
    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    toast.setView(view);
    toast.show();
  }

}
