package app.preview

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicReference

/** A preview drawn on a TextureView (≈ TextureViewImplementation). */
class TextureViewSurface {
    /** Completed when the next frame has been drawn. */
    val nextFrameCompleter = AtomicReference<CallbackToFutureAdapter.Completer<Any?>?>()
}
