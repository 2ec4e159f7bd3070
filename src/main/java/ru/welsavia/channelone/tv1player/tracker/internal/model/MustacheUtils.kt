/*
 * Supplies the values that fill tracking placeholders: device, OS, application, time and random
 * identifiers. Most properties are computed again on every read, so two reads can differ. PR and
 * sessionId are the exception: they read as empty until their regenerate function runs, then stay
 * fixed until it runs again. The replace functions give each occurrence of the per-use random
 * placeholder its own number.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import android.os.Build
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import kotlin.random.Random

import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper

internal object MustacheUtils {

    const val EVENT_TYPE_LIVE = "1"
    const val TNS_DEVICE_TYPE_ANDROID = "3"
    const val TRUE = "1"
    const val FALSE = "0"
    const val DEFAULT_BANDWIDTH_BPS = "0"
    const val NO_DATA = ""
    const val ZERO_DURATION_MSEC = "0"
    const val UNDEFINED_BRACKET_VALUE = "-1"

    @JvmStatic
    fun getEid3(): String {
        // When deviceMac is null, the Kotlin string template writes the literal text "null" into
        // the identifier.
        val eid3 = "dvtp:3:adid:$userId:mac:${deviceMac}"
        Loggi.log(Log.DEBUG, "EID_3", "eid3 is: $eid3")
        return eid3
    }

    private var prValue: String? = null
    val PR: String
        get() = prValue ?: NO_DATA

    private var sessionIdValue: String? = null
    val sessionId: String
        get() = sessionIdValue ?: NO_DATA

    val userId: String
        get() = TrackerSettings.INSTANCE.getUserId()

    val timestamp: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            .format(Calendar.getInstance().time)

    val deviceMac: String?
        get() = MacAddressHelper.mac

    val deviceVendor: String
        get() = Build.MANUFACTURER.orEmpty()

    val deviceModel: String
        get() = Build.MODEL.orEmpty()


    val deviceType: String
        get() = DeviceUtils.INSTANCE.getType(ValvoroSDK.instance).type

    val deviceOS: String
        get() = DeviceUtils.INSTANCE.getType(ValvoroSDK.instance).os

    val osNameAndVersion: String
        get() = "${deviceOS} ${Build.VERSION.RELEASE}"

    /**
     * Keeps the text before the first dot. For example, "11.0.1" gives "11", and a release with no
     * dot such as "13" gives "13".
     */
    val osVersionMajor: String
        get() = Uri.encode(Build.VERSION.RELEASE?.substringBefore(".")).orEmpty()

    /**
     * Keeps the text after the first dot, falling back to "0.0" when there is none. For example,
     * "11.0.1" gives "0.1", and "13" gives "0.0".
     */
    val osVersionMinor: String
        get() = Uri.encode(Build.VERSION.RELEASE?.substringAfter(".", "0.0")).orEmpty()

    /**
     * Any exception while reading the package name is logged and turned into NO_DATA. A missing
     * SDK instance or context encodes to an empty string.
     */
    val applicationID: String
        get() {
            try {
                return Uri.encode(
                    ValvoroSDK.instance?.applicationContext?.packageName
                        .orEmpty()
                )
            } catch (e: Exception) {
                Loggi.e("GET_APPLICATION_ID_ERROR: ", e)
            }
            return NO_DATA

        }

    val eventType: String
        get() = EVENT_TYPE_LIVE

    val randomU32Int: String
        get() = Random.nextInt(1, Int.MAX_VALUE).toString()

    /**
     * Whole seconds, truncated. For example, 1700000000999 ms gives "1700000000".
     */
    val currentUserTime: String
        get() = (Calendar.getInstance().timeInMillis / 1000L).toString()

    val currentUserTimeMsec: String
        get() = Calendar.getInstance().timeInMillis.toString()

    val pageUrl: String
        get() = FALSE

    val lpdid: String?
        get() = AdFoxProvider.getLpdid()

    val ifaType: String
        get() = "sessionid"

    val sdkVersion: String
        get() = Uri.encode("6.3.3")

    val cacheBusting: String
        get() {
            // Random.nextInt() can be negative, so the joined string may contain minus signs, and
            // its length varies.
            val ints = (0 until 8).map { Random.nextInt() }
            return ints.joinToString("")
        }

    val sId: String
        get() = UUID.randomUUID().toString()

    fun getSocdemParams(epgId: String): Map<String, String> =
        SocdemProvider.getSocdemParamsByEpgId(epgId)

    fun getPlayHead(duration: Long): String =
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()
        ).format(duration)


    val tnsDeviceType: String
        get() = TNS_DEVICE_TYPE_ANDROID

    val timeZoneOffset: String
        get() = (TimeZone.getDefault().rawOffset / 1000).toString()

    fun regeneratePR() {
        prValue = randomU32Int
    }

    fun regenerateSessionId() {
        // Concatenates the current milliseconds and a random number with no separator. For
        // example, 1700000000000 and 42 give "170000000000042".
        sessionIdValue = "${Date().time}${randomU32Int}"
    }

    /**
     * Replaces each value of the caller's map in place, resolving every per-use random placeholder
     * inside it.
     */
    fun replaceRandomMustachesFromParams(params: MutableMap<String, String>) {
        for (entry in params) {
            params[entry.key] = replaceUniRandomMustaches(entry.value)
        }
    }

    // Each occurrence of the mustache gets its own random value.
    fun replaceUniRandomMustaches(str: String): String {
        var newStr = str
        // Each pass replaces one occurrence, matched ignoring case, with a fresh random number.
        // The loop stops on the first pass that changes nothing. A string with two occurrences
        // therefore takes three passes.
        do {
            val previousStr = newStr
            newStr = previousStr.replaceFirst(
                oldValue = Mustache.INSTANT_RAND_U32INT_UNI.mustacheKey,
                newValue = randomU32Int,
                ignoreCase = true
            )
        } while (previousStr != newStr)
        return newStr
    }
}
