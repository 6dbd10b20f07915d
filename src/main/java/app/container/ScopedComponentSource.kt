/*
 * Looks components up in one fixed map. get works by class and getQualified by QualifiedKey, setOf
 * scans the values, and getProvider wraps get in a DeferredValue. A missing entry gives null
 * rather than an exception.
 */
package app.container

import app.components.ComponentSource
import app.components.QualifiedKey
import app.deferred.DeferredValue

/**
 * The components one factory may use (≈ RestrictedComponentContainer), keyed by their class or
 * by a [QualifiedKey].
 */
class ScopedComponentSource(private val components: Map<Any, Any>) : ComponentSource {
    fun get(type: Class<*>): Any? = components[type]

    /** Every component that is a [type]. */
    fun setOf(type: Class<*>): Set<*> = components.values.filterTo(HashSet()) { type.isInstance(it) }

    /**
     * The map is read each time get is called on the result, not when the provider is made.
     */
    fun getProvider(type: Class<*>): DeferredValue = DeferredValue { get(type) }

    fun getQualified(key: QualifiedKey): Any? = components[key]
}
