/*
 * Turns a stored priority number into a transport Priority through PriorityMapping's lookup.
 */
package app.priority

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.util.PriorityMapping

object PriorityMapper {
    fun fromValue(value: Int): Priority = PriorityMapping.valueOf(value)
}
