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

import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

/**
 * Holds direct references to every view of the scroll layout, all required, so callers skip
 * repeated lookups.
 */
public final class ScrollContentBinding {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then attaches by hand when asked, so bind always sees the
    // layout root itself.
    View root = inflater.inflate(2131492895, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a failure can report which view was missing.
    int id;
    // Any null lookup drops out of this block to the error below; only a full set of views
    // returns.
    missingId: {
      id = 2131296379;
      SecureLinearLayout contentLayout = ViewFinder.find(rootView, 2131296379);
      if (contentLayout != null) {
        id = 2131296380;
        TextView titleText = ViewFinder.find(rootView, 2131296380);
        if (titleText != null) {
          id = 2131296381;
          TextView subtitleText = ViewFinder.find(rootView, 2131296381);
          if (subtitleText != null) {
            id = 2131296382;
            TextView bodyText = ViewFinder.find(rootView, 2131296382);
            if (bodyText != null) {
              id = 2131296383;
              TextView footerText = ViewFinder.find(rootView, 2131296383);
              if (footerText != null) {
                id = 2131296384;
                Button primaryButton = ViewFinder.find(rootView, 2131296384);
                if (primaryButton != null) {
                  id = 2131296385;
                  RelativeLayout detailsLayout = ViewFinder.find(rootView, 2131296385);
                  if (detailsLayout != null) {
                    id = 2131296386;
                    Button secondaryButton = ViewFinder.find(rootView, 2131296386);
                    if (secondaryButton != null) {
                      id = 2131296387;
                      TextView statusText = ViewFinder.find(rootView, 2131296387);
                      if (statusText != null) {
                        id = 2131296388;
                        LinearLayout actionRow = ViewFinder.find(rootView, 2131296388);
                        if (actionRow != null) {
                          // The root must be a ScrollView; another root type throws
                          // ClassCastException here.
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
    // Reached only when a lookup failed; id still holds the ID that was last tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
