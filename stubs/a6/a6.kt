// Stand-ins for kotlin-reflect's obfuscated ClassId (b_2) and Name (f_2).
package a6

class b_2

class f_2(private val name: String) {
    /** ≈ asString. */
    fun b(): String = name
}
