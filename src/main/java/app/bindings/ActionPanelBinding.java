/*
 * Wraps an action-panel view tree whose root is a SecureLinearLayout and exposes its two buttons
 * and its message text as final fields. The static bind method finds each child by ID. The private
 * constructor runs only after all three are found, so a built binding holds no null view.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class ActionPanelBinding {
  private final SecureLinearLayout rootView;

  public final Button primaryButton;

  public final TextView messageView;

  public final Button secondaryButton;

  private ActionPanelBinding(SecureLinearLayout rootView, Button primaryButton,
      TextView messageView, Button secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.messageView = messageView;
    this.secondaryButton = secondaryButton;
  }

  public SecureLinearLayout getRoot() {
    return rootView;
  }

  public static ActionPanelBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID just tried,
    // so the exception names the first missing view.
    missingId: {
      id = R.id.action_panel_primary_button;
      Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.action_panel_message_view;
      TextView messageView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.action_panel_secondary_button;
      Button secondaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new ActionPanelBinding((SecureLinearLayout) rootView, primaryButton, messageView,
          secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
