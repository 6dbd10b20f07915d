/*
 * Declares the iterator operator, so a for loop can walk any implementation directly.
 */
package app.sequences

/** Values produced one at a time, only as they are iterated. */
interface LazySequence<out T> {
    operator fun iterator(): Iterator<T>
}
