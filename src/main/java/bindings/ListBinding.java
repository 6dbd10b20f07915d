/*
 * Inflates the list layout and returns its root and RecyclerView, throwing with the resource name
 * of the first required child it cannot find.
 */
package bindings;

import app.encoding.ViewFinder;
import com.belvetec.ang.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
  public final RelativeLayout rootView;

  public final RecyclerView recyclerView;

  public ListBinding(RelativeLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public static ListBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false the returned root is unattached, so the caller
    // must add rootView to a container itself.
    View root = inflater.inflate(R.layout.activity_user_asset, null, false);
    // id names the view about to be looked up, so a missing coordinator yields list_coordinator in
    // the message, and a missing recycler alone yields list_recycler_view.
    int id = R.id.list_coordinator;
    // The coordinator is checked only for presence; the binding does not keep it.
    CoordinatorLayout rootCoordinator = (CoordinatorLayout) ViewFinder.findChildViewById(root, R.id.list_coordinator);
    if (rootCoordinator != null) {
      id = R.id.list_recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, R.id.list_recycler_view);
      if (recyclerView != null) {
        // The cast expects the layout's root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        return new ListBinding((RelativeLayout) root, recyclerView);
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
