// Stand-in for DataStore's obfuscated CorruptionHandler (C0.a_2).
package C0

import androidx.datastore.core.CorruptionException

interface a_2 {
    /** The data to use instead of the corrupt data. */
    fun e(exception: CorruptionException): Any?
}
