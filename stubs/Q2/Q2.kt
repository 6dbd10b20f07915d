// Stand-ins for play-services-tasks' obfuscated Task (g_2), its implementation (o_2) and OnCompleteListener (c_2).
package Q2

interface g_2 {
    /** The exception the task failed with (≈ getException). */
    fun f(): Exception?

    /** The result (≈ getResult). */
    fun g(): Any?
}

/** A task completed by [o]; [d] marks it cancelled. It never fails. */
class o_2 : g_2 {
    @JvmField
    var d = false
    private var result: Any? = null

    fun o(result: Any?) {
        this.result = result
    }

    override fun f(): Exception? = null

    /**
     * Null before o is called; a Play services Task throws there.
     */
    override fun g(): Any? = result
}

interface c_2 {
    /** The task is complete (≈ onComplete). */
    fun h(task: g_2)
}
