/*
 * A mutable holder whose data starts null and is filled in after construction.
 */
package app.logging

import com.google.android.gms.internal.mlkit_vision_barcode.zzpk

/** A barcode log event's payload: the logged [data] and the scanner's options. */
class BarcodePayload(val options: Any?) {
    var data: zzpk? = null
}
