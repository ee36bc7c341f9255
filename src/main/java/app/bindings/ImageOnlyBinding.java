/*
 * Wraps a layout whose root is itself an ImageView, with no child lookups.
 */
package app.bindings;

import android.view.View;
import android.widget.ImageView;

public final class ImageOnlyBinding {
  private final ImageView rootView;

  private ImageOnlyBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  public ImageView getRoot() {
    return rootView;
  }

  public static ImageOnlyBinding bind(View rootView) {
    // A null root is rejected by name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageOnlyBinding((ImageView) rootView);
  }
}
