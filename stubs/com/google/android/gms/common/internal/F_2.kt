// Stand-in for the obfuscated F_2 of play-services-basement (≈ Preconditions), handing on to Preconditions.
package com.google.android.gms.common.internal

object F_2 {
    @JvmStatic
    fun i(s: String?): String = Preconditions.checkNotEmpty(s)
}
