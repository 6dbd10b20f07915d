// Stand-ins for obfuscated CameraX internals: a closeable (K_2) and two R8-merged Runnables (c_2, J_2).
package C

fun interface K_2 {
    fun close()
}

/** Mode 12: [processor] takes [output] on. */
class c_2(private val processor: M.g_2, mode: Int, private val output: M.q_2) : Runnable {
    override fun run() {
        processor.outputs.add(output)
    }
}

/** Mode 7: closes [output]. */
class J_2(private val output: M.q_2, mode: Int) : Runnable {
    override fun run() {
        output.close()
    }
}
