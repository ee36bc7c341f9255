/*
 * Binds a RelativeLayout root to its header, submit button, RecyclerView list and
 * SwipeRefreshLayout, exposing them as final fields and the root through getRoot. bind looks them
 * up in that order and throws a NullPointerException naming the first missing id; the constructor
 * runs only when all four are found.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatix.android.sdk.R;
import views.ViewFinder;

public final class ToolbarBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout header,
      @NonNull Button submitButton, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.header = header;
    this.submitButton = submitButton;
    this.list = list;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if the header and submit button are found but the list is not, id holds toolbar_list
   * when the block breaks, and the refresh layout is never searched.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = R.id.toolbar_header;
      RelativeLayout header = ViewFinder.findView(rootView, R.id.toolbar_header);
      if (header == null) {
        break missingId;
      }

      id = R.id.toolbar_submit_button;
      Button submitButton = ViewFinder.findView(rootView, R.id.toolbar_submit_button);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar_list;
      RecyclerView list = ViewFinder.findView(rootView, R.id.toolbar_list);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar_refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewFinder.findView(rootView, R.id.toolbar_refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new ToolbarBinding((RelativeLayout) rootView, header, submitButton, list, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
