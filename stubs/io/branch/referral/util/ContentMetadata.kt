// Stand-in for the Branch SDK's content metadata: the link's custom parameters.
package io.branch.referral.util

import org.json.JSONObject

class ContentMetadata {
    private val customMetadata = LinkedHashMap<String, String?>()

    fun addCustomMetadata(key: String, value: String?): ContentMetadata = apply { customMetadata[key] = value }

    fun convertToJson(): JSONObject = JSONObject(customMetadata as Map<*, *>)
}
