package app.geometry

import android.graphics.RectF

object RectConstants {
    /** The whole surface in normalized coordinates. */
    val DEFAULT_RECT = RectF(-1f, -1f, 1f, 1f)
}
