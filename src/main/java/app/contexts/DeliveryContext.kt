/*
 * Describes an event destination by backend name, Priority and optional extras bytes. It is built
 * through Builder, which starts with an empty name, Priority.DEFAULT and null extras. The setters
 * return the builder for chaining.
 */
package app.contexts

import com.google.android.datatransport.Priority

/** Where and how urgently events are sent (≈ TransportContext). */
class DeliveryContext(val backendName: String, val priority: Priority, val extras: ByteArray?) {

    class Builder {
        private var backendName = ""
        private var priority = Priority.DEFAULT
        var extras: ByteArray? = null

        fun setBackendName(name: String) = apply { backendName = name }

        fun setPriority(priority: Priority) = apply { this.priority = priority }

        /**
         * Each call makes a new DeliveryContext from the current values, so later setter calls
         * leave one already built unchanged.
         */
        fun build() = DeliveryContext(backendName, priority, extras)
    }

    companion object {
        fun builder() = Builder()
    }
}
