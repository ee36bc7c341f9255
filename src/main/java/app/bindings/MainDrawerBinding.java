/*
 * Binds the main drawer screen, whose root is a DrawerLayout, into one object that holds its text
 * views, list, buttons, search widgets and four nested bindings. bind walks the IDs in a fixed
 * order. For each of the four included sections it first finds the child view and then passes it
 * to that section's own bind, so the nested fields are binding objects, not views. The
 * drawerLayout field is the root itself, the same object getRoot returns. The first missing ID
 * stops the walk with a NullPointerException that names it.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class MainDrawerBinding {
  private final DrawerLayout rootView;

  public final TextView titleView;

  public final ActionPanelBinding actionPanel;

  public final TextView subtitleView;

  public final SecureLinearLayout contentLayout;

  public final DrawerLayout drawerLayout;

  public final TextView emptyView;

  public final RecyclerView listView;

  public final ImageButton menuButton;

  public final RelativeLayout searchContainer;

  public final ToolbarBinding toolbar;

  public final SearchView searchView;

  public final BannerBinding footerSection;

  public final CardActionBinding bottomBar;

  public final ImageButton closeButton;

  private MainDrawerBinding(DrawerLayout rootView, TextView titleView,
      ActionPanelBinding actionPanel, TextView subtitleView, SecureLinearLayout contentLayout,
      DrawerLayout drawerLayout, TextView emptyView, RecyclerView listView,
      ImageButton menuButton, RelativeLayout searchContainer, ToolbarBinding toolbar,
      SearchView searchView, BannerBinding footerSection, CardActionBinding bottomBar,
      ImageButton closeButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.actionPanel = actionPanel;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
    this.drawerLayout = drawerLayout;
    this.emptyView = emptyView;
    this.listView = listView;
    this.menuButton = menuButton;
    this.searchContainer = searchContainer;
    this.toolbar = toolbar;
    this.searchView = searchView;
    this.footerSection = footerSection;
    this.bottomBar = bottomBar;
    this.closeButton = closeButton;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the drawer root itself rather than parent, which
    // bind needs for its DrawerLayout casts. Attaching, if wanted, is done afterwards with
    // addView.
    View root = inflater.inflate(R.layout.main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainDrawerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.main_drawer_title_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.main_drawer_action_panel;
      // Only presence is checked here. ActionPanelBinding.bind then checks the panel's contents
      // and throws its own NullPointerException naming an ID inside the panel, so the message may
      // name a nested ID instead of this one.
      View actionPanel = ViewFinder.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }
      ActionPanelBinding binding_actionPanel = ActionPanelBinding.bind(actionPanel);

      id = R.id.main_drawer_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.main_drawer_content_layout;
      SecureLinearLayout contentLayout =
          (SecureLinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. It runs after four lookups, so a root that is
      // not a DrawerLayout is reported only if those lookups succeed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_drawer_empty_view;
      TextView emptyView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.main_drawer_list_view;
      RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.main_drawer_menu_button;
      ImageButton menuButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.main_drawer_search_container;
      RelativeLayout searchContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.main_drawer_toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This is called before the remaining lookups, so anything ToolbarBinding.bind throws
      // reaches the caller ahead of any later missing ID.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.main_drawer_search_view;
      SearchView searchView = (SearchView) ViewFinder.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.main_drawer_footer_section;
      View footerSection = ViewFinder.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      BannerBinding binding_footerSection = BannerBinding.bind(footerSection);

      id = R.id.main_drawer_bottom_bar;
      View bottomBar = ViewFinder.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      CardActionBinding binding_bottomBar = CardActionBinding.bind(bottomBar);

      id = R.id.main_drawer_close_button;
      ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Several parameters share a
      // type, such as the two ImageButtons and three TextViews, so a swap would still compile and
      // wire the wrong views to fields.
      return new MainDrawerBinding((DrawerLayout) rootView, titleView, binding_actionPanel,
          subtitleView, contentLayout, drawerLayout, emptyView, listView, menuButton,
          searchContainer, binding_toolbar, searchView, binding_footerSection, binding_bottomBar,
          closeButton);
    }
    // id holds the ID that failed, for example R.id.main_drawer_close_button when only that button
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
