/*
 * Pull model for camera images: the listener is told which ImageSource has new images and takes
 * them from it with acquireLatest.
 */
package app.imagereader

import app.dispatch.CameraFrame

/** A queue of camera images (≈ ImageReaderProxy). */
interface ImageSource {
    /** The newest image, dropping older ones; null when none is queued. */
    fun acquireLatest(): CameraFrame?
}

/** Told when an [ImageSource] has a new image (≈ ImageReaderProxy.OnImageAvailableListener). */
interface ImageAvailableListener {
    fun onImageProxy(e: ImageSource)
}
