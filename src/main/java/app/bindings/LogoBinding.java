/*
 * Typed wrapper for a view that must itself be an ImageView.
 */
package app.bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class LogoBinding {
  @NonNull
  private final ImageView rootView;

  private LogoBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The null check above runs first. A view of any other type then fails this cast with
    // ClassCastException.
    return new LogoBinding((ImageView) rootView);
  }
}
