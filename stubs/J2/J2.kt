// Stand-in for CameraX's obfuscated Logger (J2.G_2).
package J2

import android.util.Log

object G_2 {
    /** ≈ Logger.e. */
    @JvmStatic
    fun h(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }
}
