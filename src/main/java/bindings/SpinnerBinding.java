/*
 * Bundles a root RelativeLayout with a RecyclerView and a Spinner handed in by the caller, stored
 * as final fields without lookup or null checks.
 */
package bindings;

import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

public final class SpinnerBinding {
  public final RelativeLayout rootView;

  public final RecyclerView recyclerView;

  public final Spinner spinner;

  public SpinnerBinding(RelativeLayout rootView, RecyclerView recyclerView, Spinner spinner) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
  }
}
