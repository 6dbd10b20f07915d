/*
 * Two mutable event holders. A VisionPayload has fixed options and zziv data set later. A LogEvent
 * has a fixed payload and ItemBinding metadata that stays null until filled.
 */
package app.events

import bindings.ItemBinding
import com.google.android.gms.internal.mlkit_vision_common.zziv

/** A vision log event's payload: the logged [data] and the client's options. */
class VisionPayload(val options: Any?) {
    var data: zziv? = null
}

/** A barcode log event: its [payload] and, once filled, its [metadata]. */
class LogEvent(val payload: Any) {
    var metadata: ItemBinding? = null
}
