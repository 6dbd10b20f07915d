/*
 * Draws a progress ring: a light gray full circle with a green arc over it, starting at the top
 * and sweeping clockwise in proportion to the progress.
 */
package com.belvetec.ang.tools

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise with a progress of 0 to 100. */
class CircularProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 12f }
    private val oval = RectF()

    fun setProgress(value: Int) {
        // Out-of-range values are clamped, for example 130 becomes 100, and invalidate schedules a
        // redraw.
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is 12 pixels wide and centered on the oval, so an 8-pixel inset keeps all of
        // it inside the view.
        oval.set(8f, 8f, width - 8f, height - 8f)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.rgb(0x43, 0xA0, 0x47)
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
