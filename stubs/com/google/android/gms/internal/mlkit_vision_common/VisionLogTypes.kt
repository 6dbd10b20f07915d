// Stand-ins for ML Kit vision-common internals: zzp (its shaded ImmutableList) and zziv (a vision log payload).
package com.google.android.gms.internal.mlkit_vision_common

class zzp(items: List<Any?>) : List<Any?> by items {
    companion object {
        /** The first [count] elements of [elements]. */
        @JvmStatic
        fun zzh(elements: Array<Any?>, count: Int) = zzp(elements.copyOf(count).toList())
    }
}

class zziv
