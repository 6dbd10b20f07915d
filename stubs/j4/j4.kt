// Stand-in for an obfuscated R8-merged class (j4.c_2) that holds a task (v), as a TaskCompletionSource does.
package j4

class c_2(mode: Int) {
    @JvmField
    var v: Any? = Q2.o_2()
}
