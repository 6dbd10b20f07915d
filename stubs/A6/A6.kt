// Stand-in for kotlin-reflect's obfuscated DFS.Neighbors (A6.b_2).
package A6

interface b_2 {
    /** The nodes next to [descriptor]. */
    fun m(descriptor: Any?): Iterable<*>
}
