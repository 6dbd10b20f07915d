/*
 * Searches the tree below a root view for the first view with a given id.
 */
package app.encoding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewFinder {
  /** The first view with the id under one of root's children (root itself is not checked), else null. */
  public static View findChildViewById(View root, int id) {
    if (!(root instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) root;
    for (int i = 0; i < group.getChildCount(); i++) {
      // findViewById checks the child itself and then its descendants, so each child's subtree is
      // searched whole, in index order; a match under child 0 wins over one under child 1.
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
