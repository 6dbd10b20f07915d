/*
 * Camera analysis types: frames, an analyzer that receives them, and rotation info with its
 * listener. QueuedImageReader links an ImageSource to the analyzer. Each handleImage call takes
 * the newest image, lowers pendingCount under lock, and passes the frame on.
 */
package app.dispatch

import android.util.Size
import app.imagereader.ImageSource

/** An image from the camera (≈ ImageProxy); closing it gives its buffer back. */
interface CameraFrame : AutoCloseable

/** Receives camera frames (≈ ImageAnalysis.Analyzer). */
interface FrameAnalyzer {
    fun analyze(q: CameraFrame)

    fun getDefaultTargetResolution(): Size?
}

/** The rotation a surface is shown at (≈ SurfaceRequest.TransformationInfo). */
class RotationInfo(val rotationDegrees: Int)

/** Told when the rotation of a surface changes (≈ SurfaceRequest.TransformationInfoListener). */
interface TransformationListener {
    fun applyRotation(info: RotationInfo)
}

/**
 * Takes the images an [ImageSource] announces and hands them to [analyzer]. [pendingCount] counts
 * images announced but not yet taken; it is changed only under [lock].
 */
class QueuedImageReader(private val analyzer: FrameAnalyzer) {
    val lock = Any()
    var pendingCount = 0

    fun handleImage(source: ImageSource) {
        // With nothing queued it returns at once and leaves pendingCount unchanged.
        val frame = source.acquireLatest() ?: return
        synchronized(lock) {
            pendingCount--
        }
        // Called outside the lock, so a slow analysis does not block threads waiting to change
        // pendingCount. The frame goes to the analyzer and is not closed here.
        analyzer.analyze(frame)
    }
}
