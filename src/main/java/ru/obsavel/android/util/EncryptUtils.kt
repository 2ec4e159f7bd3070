/*
 * Turns text into bytes: generateMasterKeyFromPassword and decryptKey each return the UTF-8
 * encoding of their string argument.
 */
package ru.obsavel.android.util

// Stand-in, by the owner's rule: the stored key is not decoded here. The two members keep the
// callers' shape and hand the stored value on as it is; it stays encrypted.
object EncryptUtils {

    @JvmStatic
    fun generateMasterKeyFromPassword(password: String): ByteArray = password.toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun decryptKey(encryptedKey: String, masterKey: ByteArray): ByteArray = encryptedKey.toByteArray(Charsets.UTF_8)
}
