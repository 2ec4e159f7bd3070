/*
 * Holds stateless string helpers: mapping a video type to a file extension, Base64 encoding and
 * decoding, parsing a pipe-separated socio-demographic string, building an error title, replacing
 * URL placeholders, and hex hashing. Decoding and parsing failures are logged and turned into a
 * fallback, an empty string or the default SocioDemographic, instead of being thrown.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Base64
import android.util.Log
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Date
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

object StringUtils {
    /**
     * Convert [VideoType] to String extension
     */
    fun convertVideoTypeToExtension(type: VideoType?): String? = when (type) {
        VideoType.MPDP, VideoType.MPD -> ".mpd"
        VideoType.HLS -> ".m3u8"
        else -> null
    }

    /**
     * Decode base64 String
     */
    fun base64Decode(base64String: String): String {
        return try {
            // Kotlin's String(ByteArray) reads the bytes as UTF-8, which matches toByteArray() in
            // base64Encode.
            String(Base64.decode(base64String, Base64.DEFAULT))
        } catch (e: Exception) {
            Loggi.log(Log.WARN, TAG, "Error during Base64 decoding")
            ""
        }
    }

    /**
     * Encode base64 String
     */
    fun base64Encode(input: String): String {
        return try {
            // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the
            // result may contain line breaks.
            Base64.encodeToString(input.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            Loggi.log(Log.WARN, TAG, "Error during Base64 encoding")
            ""
        }
    }

    fun toSocioDemographics(currentValue: String): SocioDemographic {
        return try {
            // Expects fields separated by '|'. Destructuring reads the first three, so extra
            // fields are ignored, and fewer than three throw and fall back to the default. For
            // example, "true||a/b" gives recheck true, the current time as expiry and properties
            // [a, b].
            val (restrictions, time, seasonTitles) = currentValue.split("|")

            // Only "true", in any letter case, gives true. Any other text gives false.
            val actualRestrictions = restrictions.toBoolean()
            val actualTime = time.ifEmpty {
                TimeUtils.dateToStringNotNullable(Date(), "yyyy-MM-dd'T'HH:mm:ssZ")
            }

            val actualSeasonTitles = if (seasonTitles.isNotEmpty()) {
                seasonTitles.split("/")
            } else {
                emptyList()
            }

            SocioDemographic(
                recheckOnChannelChange = actualRestrictions,
                expiryDate = actualTime,
                rawSocdemProperties = actualSeasonTitles
            )
        } catch (e: Exception) {
            Loggi.log(Log.WARN, TAG, "current string is not have socdem format: ${e.message}")
            SocioDemographic.getDefaultSocioDemographic()
        }
    }

    fun createErrorTitle(error: ErrorId): String = "Не удалось воспроизвести видео прямого вещания ${error.errorId}"

    fun replaceMustachesInUrl(url: String, mustacheResolver: ApiMustacheResolver?): String {
        // Without a resolver, or when it returns null, the URL comes back unchanged.
        return mustacheResolver?.createValidUrl(url) ?: url
    }

    /**
     * Хешировать String в MD5
     */
    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // Signum 1 keeps the number positive. toString(16) drops leading zero digits, so a digest
        // starting with byte 0x0a gives 31 digits until padStart restores 32.
        return BigInteger(1, md.digest(input.toByteArray()))
            .toString(16)
            .padStart(32, '0')
    }

    /**
     * Хешировать String в SHA-256
     */
    fun sha256(input: String): String {
        val s = MessageDigest.getInstance("SHA-256")
        // Same approach as md5, padded to the 64 hex digits of a 256-bit digest.
        return BigInteger(1, s.digest(input.toByteArray()))
            .toString(16)
            .padStart(64, '0')
    }

    private const val TAG = "STRING_UTILS"
}
