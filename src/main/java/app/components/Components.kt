/*
 * Three contracts for building components: a source to build from, and a factory that makes one
 * component from that source. The third is a data class key pairing a type with its qualifier
 * annotation, so two keys with equal parts are equal and find the same map entry.
 */
package app.components

/** What a component factory builds from (≈ ComponentContainer). */
interface ComponentSource

/** Builds one component (≈ ComponentFactory). */
interface InstanceFactory {
    fun create(c: ComponentSource): Any?
}

/** A component type under a qualifier annotation (≈ Qualified). */
data class QualifiedKey(val qualifier: Class<out Annotation>, val type: Class<*>)
