// Stand-ins for ML Kit barcode internals: zzcv (its shaded ImmutableList) and zzpk (a barcode log payload).
package com.google.android.gms.internal.mlkit_vision_barcode

class zzcv(items: List<Any?>) : List<Any?> by items

class zzpk
