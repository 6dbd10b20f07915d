/*
 * Derives the key that stores are kept under from an app's name and app id.
 */
package app.installations

import android.util.Base64

/** The app's Firebase identity (≈ FirebaseApp). */
class AppIdentity(val name: String, val appId: String) {
    /** The key stores of this app are kept under (≈ getPersistenceKey). */
    fun storageKey(): String = encode(name) + "+" + encode(appId)

    /**
     * URL-safe Base64 uses '-' and '_' instead of '+' and '/', so the "+" joining the two parts
     * never occurs inside either part. Names "a" and "b" give "YQ==+Yg==".
     */
    private fun encode(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
}
