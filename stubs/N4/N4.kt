// Stand-in for RxJava's obfuscated Consumer (N4.b_2).
package N4

interface b_2 {
    fun accept(o: Any?)
}
