/*
 * Supplies the string values sent as tracking parameters: fixed flag and device-type codes, device
 * and OS details read from Build, current times in several forms, and random identifiers. Nothing
 * is cached, so each call reads the clock, system properties or random source afresh. Values that
 * may be missing fall back to NO_DATA, the empty string.
 */
package ru.valvoro.tvis.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.random.Random
import ru.valvoro.tvis.tracking.TrackerSettings

/**
 * Вспомогательные значения параметров трекинга
 */
object TrackingUtils {

    const val FALSE = "0"
    const val TRUE = "1"
    const val UNDEFINED_BRACKET_VALUE = "-1"
    const val EVENT_TYPE_LIVE = "1"
    const val NO_DATA = ""
    const val OS_NAME = "Android"
    const val TNS_DEVICE_TYPE_ANDROID = "3"

    const val DEVICE_TYPE_TV: String = "stb"
    const val DEVICE_TYPE_TABLET: String = "tablet"
    const val DEVICE_TYPE_MOBILE: String = "mobile"

    /**
     * Whole seconds since the epoch, truncated by integer division.
     */
    fun getCurrentUserTime() : String {
        return (Calendar.getInstance().timeInMillis / 1_000).toString()
    }

    fun getCurrentUserTimeMsec() : String {
        return Calendar.getInstance().timeInMillis.toString()
    }

    fun getOsVersionMajor() : String {
        // Keeps the text before the first dot, so "13" and "13.1.2" both give "13".
        return Uri.encode(Build.VERSION.RELEASE?.substringBefore(".")) ?: NO_DATA
    }
    fun getIfaType() : String {
        return "sessionid"
    }
    fun getDeviceModel() : String {
        return Build.MODEL ?: NO_DATA
    }
    fun getDeviceVendor() : String {
        return Build.MANUFACTURER ?: NO_DATA
    }

    fun getOsVersionMinor() : String {
        // Keeps everything after the first dot, so "11.0.3" gives "0.3", and a release with no dot
        // yields the default "0.0".
        return Uri.encode(Build.VERSION.RELEASE?.substringAfter(".", "0.0")) ?: NO_DATA
    }

    fun getPageUrl() : String {
        return FALSE
    }

    fun getApplicationID(context: Context) : String {
        return try {
            Uri.encode(context.applicationContext?.packageName) ?: NO_DATA
        }
        catch (e: Exception) {
            NO_DATA
        }
    }

    fun getRandomU32Int() : Int {
        // The range is inclusive and never negative, running from 0 to Int.MAX_VALUE.
        return (0..Int.MAX_VALUE).random(Random)
    }

    fun getTimeZoneOffset() : String {
        // rawOffset is in milliseconds and ignores daylight saving, so a zone at UTC+3 gives
        // "10800".
        return TimeZone.getDefault().rawOffset.div(1000).toString()
    }

    fun getSId() : String {
        // Makes a new random UUID on every call, so callers that need one value per session must
        // keep it themselves.
        return java.util.UUID.randomUUID().toString()
    }

    fun getSDKVersion() : String{
        return Uri.encode("1.1.5")
    }

    fun getTimestamp(): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        return formatter.format(Calendar.getInstance().time) ?: NO_DATA
    }

    fun getPlayHead(playHead: Long): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        // Treats playHead as epoch milliseconds and formats it in the default time zone.
        return formatter.format(playHead) ?: NO_DATA
    }

    fun getUserId(context: Context): String {
        return TrackerSettings.INSTANCE.getUserId(context) ?: NO_DATA
    }

    /**
     * Рассчитать рандомный десятичный код из 8 цифр
     */
    fun getCacheBusting() : String {

        val sb = StringBuilder()
        // Makes eight separate draws from 0 to 9, so leading zeros are kept and the result is
        // always eight characters long.
        repeat((0 until 8).count()) {
            sb.append(Random.nextInt(0, 10))
        }
        return sb.toString()

    }
}
