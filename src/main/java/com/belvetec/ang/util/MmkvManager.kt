/*
 * Keeps servers, asset URLs and subscriptions in four MMKV stores, opened lazily in multi-process
 * mode so that every process of the app sees the same data. A server lives in two places: its guid
 * is in the main store's list, next to the selected guid, and its profile JSON is in the profile
 * store. The methods here update both together. Assets and subscriptions are plain JSON strings
 * keyed by id.
 */
package com.belvetec.ang.util

import com.belvetec.ang.dto.AssetUrlItem
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.dto.SubscriptionItem
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** The stored servers (with the selected one), user asset URLs and subscriptions. */
object MmkvManager {
    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"

    /**
     * Opened on first use, so MMKV has to be initialized before any of these stores is touched.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val profileStorage by lazy { MMKV.mmkvWithID("PROFILE_FULL_CONFIG", MMKV.MULTI_PROCESS_MODE) }
    private val assetStorage by lazy { MMKV.mmkvWithID("ASSET", MMKV.MULTI_PROCESS_MODE) }
    private val subStorage by lazy { MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE) }

    fun decodeServerList(): MutableList<String> {
        // A missing list reads as an empty array, so an empty store gives an empty mutable list.
        val array = JSONArray(mainStorage.decodeString(KEY_ANG_CONFIGS) ?: "[]")
        return MutableList(array.length()) { array.getString(it) }
    }

    private fun encodeServerList(list: List<String>) {
        mainStorage.encode(KEY_ANG_CONFIGS, JSONArray(list).toString())
    }

    fun decodeServerConfig(guid: String): ProfileItem? =
        profileStorage.decodeString(guid)?.let { ProfileItem.fromJson(it) }

    /** Stores the server under [guid] (a new one when blank) and returns its guid. */
    fun encodeServerConfig(guid: String, profile: ProfileItem): String {
        // A blank guid gets a UUID with its dashes removed, which is 32 hex characters. Saving
        // under an existing guid only overwrites its profile.
        val key = guid.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        profileStorage.encode(key, profile.toJson())
        val list = decodeServerList()
        if (!list.contains(key)) {
            list.add(key)
            encodeServerList(list)
            // The first server added while none is selected becomes the selection.
            if (getSelectServer().isNullOrEmpty()) setSelectServer(key)
        }
        return key
    }

    fun getSelectServer(): String? = mainStorage.decodeString(KEY_SELECTED_SERVER)

    fun setSelectServer(guid: String) {
        mainStorage.encode(KEY_SELECTED_SERVER, guid)
    }

    fun removeServer(guid: String) {
        // Removing the selected server leaves no selection; no other server is picked.
        if (getSelectServer() == guid) mainStorage.removeValueForKey(KEY_SELECTED_SERVER)
        val list = decodeServerList()
        list.remove(guid)
        encodeServerList(list)
        profileStorage.removeValueForKey(guid)
    }

    fun removeAllServer() {
        mainStorage.removeValueForKey(KEY_SELECTED_SERVER)
        mainStorage.removeValueForKey(KEY_ANG_CONFIGS)
        // clearAll empties the whole profile store, not only the guids in the list.
        profileStorage.clearAll()
    }

    /**
     * Keys whose value is not a string are skipped. A value that is not a JSON object holding
     * remarks and url throws a JSONException.
     */
    fun decodeAssetUrls(): List<Pair<String, AssetUrlItem>> = assetStorage.allKeys().orEmpty().mapNotNull { id ->
        assetStorage.decodeString(id)?.let { JSONObject(it) }
            ?.let { id to AssetUrlItem(it.getString("remarks"), it.getString("url")) }
    }

    fun encodeAsset(id: String, item: AssetUrlItem) {
        // Unlike server guids, new asset and subscription keys keep the UUID's dashes, which makes
        // them 36 characters.
        assetStorage.encode(id.ifBlank { UUID.randomUUID().toString() }, JSONObject().put("remarks", item.remarks).put("url", item.url).toString())
    }

    fun removeAssetUrl(id: String) {
        assetStorage.removeValueForKey(id)
    }

    fun decodeSubscriptions(): List<Pair<String, SubscriptionItem>> = subStorage.allKeys().orEmpty().mapNotNull { id ->
        subStorage.decodeString(id)?.let { JSONObject(it) }
            ?.let { id to SubscriptionItem(it.getString("remarks"), it.getString("url")) }
    }

    fun encodeSubscription(id: String, item: SubscriptionItem) {
        subStorage.encode(id.ifBlank { UUID.randomUUID().toString() }, JSONObject().put("remarks", item.remarks).put("url", item.url).toString())
    }
}
