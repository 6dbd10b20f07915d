/*
 * Pairs a root LinearLayout with one SwitchCompat, both found by the caller and stored unchanged
 * as final fields.
 */
package bindings;

import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchBinding {
  public final LinearLayout rootView;

  public final SwitchCompat switchCompat;

  public SwitchBinding(LinearLayout rootView, SwitchCompat switchCompat) {
    this.rootView = rootView;
    this.switchCompat = switchCompat;
  }
}
