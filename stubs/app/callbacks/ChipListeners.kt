// Stand-in for Chip's private forwarded listener (onCheckedChangeListenerInternal), which material's Chip does not expose: the
// listener that a Chip's internal checked-change listener hands each change on to.
package app.callbacks

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import java.util.WeakHashMap

/**
 * Chip itself never reads this map, unlike its private field.
 */
private val forwardedListeners = WeakHashMap<Chip, CompoundButton.OnCheckedChangeListener?>()

var Chip.onCheckedChangeListenerInternal: CompoundButton.OnCheckedChangeListener?
    get() = forwardedListeners[this]
    set(listener) {
        forwardedListeners[this] = listener
    }
