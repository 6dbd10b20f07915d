/*
 * One-method unit of work that returns an untyped result.
 */
package app.guard

/** Work run while the event store is locked (≈ SynchronizationGuard.CriticalSection). */
interface CriticalWork {
    fun execute(): Any?
}
