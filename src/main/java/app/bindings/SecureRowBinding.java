/*
 * Binds a SecureLinearLayout row to its inner LinearLayout container and TextView label. bind
 * looks up both children under the given root and throws a NullPointerException naming the first
 * missing id; TimerFlipperBinding uses it to bind its nested details block.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class SecureRowBinding {
  @NonNull
  private final SecureLinearLayout rootView;

  /**
   * Not looked up by id: bind passes the cast root into both the private rootView and this field,
   * so they are the same object.
   */
  @NonNull
  public final SecureLinearLayout secureView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  private SecureRowBinding(@NonNull SecureLinearLayout rootView,
                           @NonNull SecureLinearLayout secureView,
                           @NonNull LinearLayout container,
                           @NonNull TextView label) {
    this.rootView = rootView;
    this.secureView = secureView;
    this.container = container;
    this.label = label;
  }

  @NonNull
  public static SecureRowBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = R.id.secure_row_container;
      LinearLayout container = ViewFinder.findView(rootView, R.id.secure_row_container);
      if (container == null) {
        break missingId;
      }

      id = R.id.secure_row_label;
      TextView label = ViewFinder.findView(rootView, R.id.secure_row_label);
      if (label == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new SecureRowBinding((SecureLinearLayout) rootView, (SecureLinearLayout) rootView,
          container, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
