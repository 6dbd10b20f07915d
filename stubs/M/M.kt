// Stand-ins for CameraX's obfuscated SurfaceOutput (q_2) and DefaultSurfaceProcessor (g_2).
package M

import java.util.concurrent.atomic.AtomicBoolean

fun interface q_2 {
    fun close()
}

class g_2 {
    /** Set once the processor is released. */
    @JvmField
    val e = AtomicBoolean()
    val outputs = LinkedHashSet<q_2>()

    /** ≈ executeSafely: runs [task], or [onReleased] when the processor is released. */
    fun b(task: Runnable, onReleased: Runnable) {
        // Runs on the caller's thread; CameraX posts this check to its GL thread.
        if (e.get()) onReleased.run() else task.run()
    }
}
