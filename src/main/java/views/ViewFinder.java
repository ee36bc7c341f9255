/*
 * Gives the view bindings one child lookup under three names; find and findView both delegate to
 * findChildViewById.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Child lookup for the view bindings in app.bindings, as androidx ViewBindings.findChildViewById:
 * searches the subtrees of rootView's direct children (never rootView itself) and returns the
 * first view with the id, or null.
 */
public final class ViewFinder {
  private ViewFinder() {
  }

  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    // A plain View has no children to search, so the result is null even when its own id matches.
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup rootViewGroup = (ViewGroup) rootView;
    int childCount = rootViewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      // Each child's findViewById checks the child and its descendants, and children are tried in
      // index order: if child 0 holds a nested view with id 5 and child 1 itself has id 5, the
      // nested view is returned.
      View view = rootViewGroup.getChildAt(i).findViewById(id);
      if (view != null) {
        // Unchecked cast: a caller that asks for the wrong view type gets a ClassCastException
        // where it assigns the result.
        return (T) view;
      }
    }
    return null;
  }

  /** Same lookup as {@link #findChildViewById}, under the name some bindings call. */
  public static <T extends View> T find(View rootView, int id) {
    return findChildViewById(rootView, id);
  }

  /** Same lookup as {@link #findChildViewById}, under the name some bindings call. */
  public static <T extends View> T findView(View rootView, int id) {
    return findChildViewById(rootView, id);
  }
}
