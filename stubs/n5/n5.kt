// Stand-in for the obfuscated kotlin.jvm.functions.Function1 (n5.b_2).
package n5

fun interface b_2 {
    fun invoke(o: Any?): Any?
}
