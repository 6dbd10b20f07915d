// Stand-in for the device camera behind the QR scanner (no camera here): it hands each frame of
// the scene in front of it to the scanner, once a frame is there; the scene is whatever image is
// placed before it.
package camera

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

class CameraDevice(private val onFrame: (Bitmap) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val capture = object : Runnable {
        override fun run() {
            scene?.let(onFrame)
            handler.postDelayed(this, FRAME_INTERVAL_MS)
        }
    }

    fun open() = handler.post(capture)

    fun close() = handler.removeCallbacks(capture)

    companion object {
        const val FRAME_INTERVAL_MS = 200L

        /** What the camera sees. */
        @Volatile
        var scene: Bitmap? = null
    }
}
