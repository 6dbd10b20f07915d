/*
 * Holds UTF-8 as one shared default charset.
 */
package app.text

import java.nio.charset.Charset

object CharsetDefaults {
    val DEFAULT: Charset = Charsets.UTF_8
}
