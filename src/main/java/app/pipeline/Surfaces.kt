/*
 * Small state holders for a camera surface pipeline: an output's rotation and mirroring, the
 * transformation a surface last received, and the completers that finish the futures of a surface
 * that is provided later or closed.
 */
package app.pipeline

import androidx.concurrent.futures.CallbackToFutureAdapter

/** An output of a surface processor (≈ SurfaceProcessorNode.OutConfig). */
class OutputConfig(val sensorRotation: Int, val mirrored: Boolean)

/** A surface between two pipeline nodes (≈ SurfaceEdge); keeps the transformation last applied. */
class ProcessedSurface {
    var rotationDegrees = 0
        private set
    var mirroring = 0
        private set

    /** A [mirror] of -1 keeps the current mirroring. */
    fun updateTransformation(rotation: Int, mirror: Int) {
        // The rotation is always replaced; only the mirroring can be kept. Example: after (90, 1),
        // a call with (180, -1) leaves rotation 180 and mirroring 1.
        rotationDegrees = rotation
        if (mirror != -1) {
            mirroring = mirror
        }
    }
}

/** A surface that is provided later (≈ SettableSurface); [completer] completes its future. */
class SurfaceFutureHolder {
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}

/** A surface handed to a processor (≈ SurfaceOutputImpl); [closeCompleter] completes once it is closed. */
class SurfaceOutputHandle {
    var closeCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
