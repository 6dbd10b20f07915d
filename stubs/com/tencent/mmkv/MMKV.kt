// Stand-in for MMKV (Tencent's key-value store, whose native code runs only on Android devices):
// the calls MmkvManager makes, each store persisted in a SharedPreferences file of its own.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val mmapID: String) {
    private val store: SharedPreferences get() = context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE)

    fun encode(key: String, value: String?): Boolean = store.edit().putString(key, value).commit()

    fun decodeString(key: String): String? = store.getString(key, null)

    fun removeValueForKey(key: String) {
        store.edit().remove(key).commit()
    }

    fun allKeys(): Array<String>? = store.all.keys.toTypedArray()

    fun clearAll() {
        store.edit().clear().commit()
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        /**
         * mode is ignored: each store is a plain private SharedPreferences file, not shared across
         * processes as in MMKV's multi-process mode.
         */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV = MMKV(mmapID)
    }
}
