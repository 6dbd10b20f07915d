// Stand-in for Glide's obfuscated DefaultImageHeaderParser.Reader (W.g_2).
package W

interface g_2 {
    /** The next byte, 0 to 255. */
    fun t(): Short

    /** The next two bytes, big-endian. */
    fun I(): Int

    /** Skips up to byteCount bytes; returns how many were skipped. */
    fun c(byteCount: Long): Long
}
