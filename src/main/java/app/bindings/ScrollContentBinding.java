/*
 * Gives typed access to the scroll_content layout. inflate builds the layout and passes its root
 * to bind. bind looks up ten required children by id and hands them, with the root cast to
 * ScrollView, to the private constructor. A missing child makes bind throw NullPointerException
 * naming the first absent id.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class ScrollContentBinding {
  /**
   * The root must be a ScrollView. contentLayout is a separate child found by id, not the root
   * itself.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SecureLinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final RelativeLayout detailsLayout;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout actionRow;

  /**
   * Called only from bind after all lookups have succeeded. It stores the references in argument
   * order.
   */
  private ScrollContentBinding(@NonNull ScrollView rootView,
      @NonNull SecureLinearLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView bodyText, @NonNull TextView footerText,
      @NonNull Button primaryButton, @NonNull RelativeLayout detailsLayout,
      @NonNull Button secondaryButton, @NonNull TextView statusText,
      @NonNull LinearLayout actionRow) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.primaryButton = primaryButton;
    this.detailsLayout = detailsLayout;
    this.secondaryButton = secondaryButton;
    this.statusText = statusText;
    this.actionRow = actionRow;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root. A given parent
    // only supplies layout params, and attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.scroll_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so the error path can name whichever view came back
    // null.
    int id;
    // The null checks are nested. The first null skips the rest and falls out of the block to the
    // throw, and later views are never looked up.
    missingId: {
      id = R.id.scroll_content_content_layout;
      SecureLinearLayout contentLayout = ViewFinder.find(rootView, R.id.scroll_content_content_layout);
      if (contentLayout != null) {
        id = R.id.scroll_content_title_text;
        TextView titleText = ViewFinder.find(rootView, R.id.scroll_content_title_text);
        if (titleText != null) {
          id = R.id.scroll_content_subtitle_text;
          TextView subtitleText = ViewFinder.find(rootView, R.id.scroll_content_subtitle_text);
          if (subtitleText != null) {
            id = R.id.scroll_content_body_text;
            TextView bodyText = ViewFinder.find(rootView, R.id.scroll_content_body_text);
            if (bodyText != null) {
              id = R.id.scroll_content_footer_text;
              TextView footerText = ViewFinder.find(rootView, R.id.scroll_content_footer_text);
              if (footerText != null) {
                id = R.id.scroll_content_primary_button;
                Button primaryButton = ViewFinder.find(rootView, R.id.scroll_content_primary_button);
                if (primaryButton != null) {
                  id = R.id.scroll_content_details_layout;
                  RelativeLayout detailsLayout = ViewFinder.find(rootView, R.id.scroll_content_details_layout);
                  if (detailsLayout != null) {
                    id = R.id.scroll_content_secondary_button;
                    Button secondaryButton = ViewFinder.find(rootView, R.id.scroll_content_secondary_button);
                    if (secondaryButton != null) {
                      id = R.id.scroll_content_status_text;
                      TextView statusText = ViewFinder.find(rootView, R.id.scroll_content_status_text);
                      if (statusText != null) {
                        id = R.id.scroll_content_action_row;
                        LinearLayout actionRow = ViewFinder.find(rootView, R.id.scroll_content_action_row);
                        if (actionRow != null) {
                          // The ScrollView cast happens only after all ten views are found. A root
                          // of the wrong type therefore throws ClassCastException only when the
                          // layout is otherwise complete.
                          return new ScrollContentBinding((ScrollView) rootView, contentLayout,
                              titleText, subtitleText, bodyText, footerText, primaryButton,
                              detailsLayout, secondaryButton, statusText, actionRow);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if scroll_content_status_text is absent, id holds that value. The message becomes
    // "Missing required view with ID: " followed by its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
