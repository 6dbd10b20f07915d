// Stand-ins for appcompat's obfuscated widget interfaces: S0_2 (no members used) and T0_2 (≈ SearchView.OnQueryTextListener).
package p

interface S0_2

fun interface T0_2 {
    /** The query text changed (≈ onQueryTextChange). */
    fun N(query: String?)
}
