/*
 * Holds a panel's root LinearLayout, a ProgressBar, a RecyclerView and two SwitchCompat toggles,
 * all supplied by the caller, with no lookup or checks. firstSwitch and secondSwitch share a type,
 * so their constructor order decides which view each field gets.
 */
package bindings;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class PanelBinding {
    public final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SwitchCompat firstSwitch;
    public final SwitchCompat secondSwitch;

    public PanelBinding(LinearLayout rootView, ProgressBar progressBar, RecyclerView recyclerView, SwitchCompat firstSwitch, SwitchCompat secondSwitch) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }
}
