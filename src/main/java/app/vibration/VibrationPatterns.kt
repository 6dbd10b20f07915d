/*
 * Builds a one-second, one-shot vibration at the device's default amplitude, which needs API 26 or
 * later.
 */
package app.vibration

import android.os.Build
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

object VibrationPatterns {
    @RequiresApi(Build.VERSION_CODES.O)
    fun defaultEffect(): VibrationEffect = VibrationEffect.createOneShot(1000L, VibrationEffect.DEFAULT_AMPLITUDE)
}
