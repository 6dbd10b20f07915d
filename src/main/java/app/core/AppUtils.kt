/*
 * Two helpers. encrypt seals a string with AES-GCM under a key hashed from a passphrase.
 * getOperator reads the network operator name from TelephonyManager.
 */
package app.core

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AppUtils {
    /** AES-GCM under SHA-256([key]); the result is URL-safe Base64 (it goes into URL paths) of the random IV followed by the cipher text. */
    fun encrypt(plain: String, key: String): String? = try {
        // A new random 12-byte IV on every call, so the same text and key give a different result
        // each time.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // SHA-256 always yields 32 bytes, so a key string of any length becomes an AES-256 key.
        val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, secret, GCMParameterSpec(128, iv))
        // The output holds 12 IV bytes, then the text bytes, then a 16-byte tag. For "abc" that is
        // 31 bytes, which encode to 44 characters with padding.
        Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP or Base64.URL_SAFE)
    } catch (e: Exception) {
        // Any failure in key setup or encryption gives null, so callers must handle a missing
        // result.
        null
    }

    /** The mobile network operator's name ("" without one). */
    fun getOperator(ctx: Context): Any? = (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
}
