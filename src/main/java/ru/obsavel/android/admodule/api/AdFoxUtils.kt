/*
 * Builds AdFox request addresses and their identifiers, and keeps the lpdid value in the app's
 * private SharedPreferences. buildFullAdUrl is the main path. It splits off a trailing &dl=
 * segment and reads the placement id from puid30. It composes eid1 from that id, a fresh session
 * id and the caller's pr, and composes eid3 from the device identifiers. It then appends all
 * parameters in a fixed order. The shared Random and the mutable puid24 are process-wide state
 * that every call reads, while processCategoryCode and the lpdid helpers stand on their own.
 */
package ru.obsavel.android.admodule.api

import android.content.Context
import android.net.Uri
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Контейнер с утилитарными методами.
 */
object AdFoxUtils {
    /* Для генерации случайных чисел в параметрах pr и идентификаторе сессии */
    private val sRandom: Random = Random()

    /* Используется для получения placement id из адреса рекламы */
    private val sPlacementIdPattern: Pattern = Pattern.compile("puid30=([\\w]*)&?")

    /* Значение параметра puid24 */
    var puid24 = 9

    /* Название настроечного файла */
    const val PREFS_NAME = "adfox_prefs"

    /* Имя поля для сохранения lpdid */
    const val PREFS_KEY_LPDID = "lpdid"

    const val TAG = "AdFoxUtils"

    /**
     * Адрес для получения идентификатора lpdid
     */
    const val LPDID_URL = "https://v.adfox.ru/getid?t=json"

    /**
     * Префикс параметра eid3
     */
    const val PREFIX_ANDROID_DEV_ID = "adid:"

    /**
     * Префикс параметра eid3
     */
    const val PREFIX_APP_ID = "app:"

    /**
     * Префикс параметра eid3
     */
    const val PREFIX_ADVERTISING = "advid:"

    /**
     * Префикс параметра eid3
     */
    const val PREFIX_MAC = "mac:"

    /**
     * Префикс параметра eid3
     */
    const val PREFIX_DEVICE_TYPE = "dvtp:"

    /* Параметры адреса рекламы */
    const val PARAMETER_START_DL = "&dl="
    /**
     * buildFullAdUrl appends these fragments directly, and each one starts with &, so the address
     * passed in is expected to already contain a query string.
     */
    const val PARAMETER_START_LPDID = "&lpdid="
    const val PARAMETER_START_PR = "&pr="
    const val PARAMETER_START_EID1 = "&eid1="
    const val PARAMETER_START_EID2 = "&eid2="
    const val PARAMETER_ADVERTISING_ID = "&advertising_id="
    const val PARAMETER_SMART_ID = "&smart_id="
    const val PARAMETER_PUID20 = "&puid20="
    const val PARAMETER_PUID24 = "&puid24="
    const val PARAMETER_PUID62 = "&puid62="
    const val PARAMETER_PUID63 = "&puid63="

    /**
     * Объединяем поля для параметра EID1
     */
    fun composeEid1(placementId: String, sessionId: String, pr: String): String {
        // Example: placement 123, session 17000000005 and pr 42 give "123:17000000005:42".
        return "$placementId:$sessionId:$pr"
    }

    /**
     * Объединяем поля для параметра EID3
     */
    fun composeEid3(
        advertisingId: String?,
        appId: String?,
        androidDevId: String?,
        deviceType: String?,
        mac: String?
    ): String? {
        // Stays null until a non-empty part is found, so the result is null when every argument is
        // null or empty.
        var eid3: String? = null
        // Parts are joined in this fixed order whatever the argument order is: device type,
        // android dev id, advertising id, mac, app id, each ending in a colon.
        if (deviceType != null && deviceType.isNotEmpty()) {
            eid3 = PREFIX_DEVICE_TYPE + deviceType + ":"
        }
        if (androidDevId != null && androidDevId.isNotEmpty()) {
            eid3 = eid3.orEmpty() + "$PREFIX_ANDROID_DEV_ID$androidDevId:"
        }
        if (advertisingId != null && advertisingId.isNotEmpty()) {
            eid3 = eid3.orEmpty() + "$PREFIX_ADVERTISING$advertisingId:"
        }
        if (mac != null && mac.isNotEmpty()) {
            eid3 = eid3.orEmpty() + "$PREFIX_MAC$mac:"
        }
        if (appId != null && appId.isNotEmpty()) {
            eid3 = eid3.orEmpty() + "$PREFIX_APP_ID$appId:"
        }
        if (eid3 != null) {
            // Drops the colon after the last part; for example, only deviceType "phone" and appId
            // "x" give "dvtp:phone:app:x".
            eid3 = eid3.substring(0, eid3.length - 1)
        }
        return eid3
    }

    /**
     * Текущее время в секундах с 1970 года
     */
    fun currentSystemTimeSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * Генерация параметра pr
     */
    fun generatePr(): String {
        // Adds the two numbers, so pr is a Long sum, e.g. 1700000000 + 5 gives "1700000005".
        return (currentSystemTimeSeconds() + getRandomUnsignedInt()).toString()
    }

    /**
     * Генерация идентификатора сессии
     */
    fun generateSessionId(): String {
        // The leading "" makes this string concatenation, not addition: 1700000000 and 5 give
        // "17000000005", so the id length varies with the random part.
        return "" + currentSystemTimeSeconds() + getRandomUnsignedInt()
    }

    /**
     * Получаем из настроек lpdid
     */
    fun getLpdidFromStorage(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(PREFS_KEY_LPDID, null)
    }

    /**
     * Получаем случайное число
     */
    fun getRandomUnsignedInt(): Int {
        // Returns 0 up to Int.MAX_VALUE - 1, never a negative number.
        return sRandom.nextInt(Integer.MAX_VALUE)
    }

    /**
     * Сохраняем lpdid
     */
    fun putLpdidToStorage(context: Context, sLpdid: String?) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putString(PREFS_KEY_LPDID, sLpdid)
        // apply writes to disk asynchronously, but the new value is visible in memory to
        // getLpdidFromStorage at once.
        edit.apply()
    }

    fun processCategoryCode(sourceUrl: String?, categoryCode: String?): String {
        if (sourceUrl == null || categoryCode == null) {
            return sourceUrl ?: ""
        }

        if (categoryCode == "")
            return sourceUrl

        var codeFromUri = Uri.parse(sourceUrl)
        // The code is a bare query string, so it is parsed behind a placeholder address only to
        // read its parameters.
        var codeFromTag = Uri.parse("https://fill.uri/getCode?$categoryCode")

        val tagQueryParameters = codeFromTag.queryParameterNames
        val bannerQueryParameters = codeFromUri.queryParameterNames

        val finalUri = codeFromUri.buildUpon().clearQuery()

        // Source keys keep their order; getQueryParameter returns only the first decoded value, so
        // a repeated key becomes one entry that appendQueryParameter encodes again.
        for (key in bannerQueryParameters) {
            val value = if (tagQueryParameters.contains(key))
                codeFromTag.getQueryParameter(key)
            else codeFromUri.getQueryParameter(key)

            finalUri.appendQueryParameter(key, value)
        }

        // Keys found only in the code are appended after all source keys.
        for (key in tagQueryParameters) {
            if (!bannerQueryParameters.contains(key)) {
                val value = codeFromTag.getQueryParameter(key)
                finalUri.appendQueryParameter(key, value)
            }
        }
        codeFromUri = finalUri.build()

        return finalUri.toString()
    }
    /**
     * Формируем адрес получения рекламного сообщения
     */
    fun buildFullAdUrl(
            addressUri: String,
            dlParam: String,
            advertisingId: String?,
            appId: String?,
            androidId: String?,
            deviceType: String?,
            macAddress: String?,
            pr: String,
            puid62: String? = null,
            puid63: String? = null
    ): String {
        var addressUri = addressUri
        var dlParam = ""

        // Everything from the first &dl= to the end is cut off and appended again after eid2, so
        // any parameters after dl move with it; e.g. "...?a=1&dl=x&b=2" keeps "...?a=1" and
        // carries "&dl=x&b=2".
        val cursorIndex = addressUri.indexOf(PARAMETER_START_DL)
        if (cursorIndex != -1) {
            dlParam = addressUri.substring(cursorIndex)
            addressUri = addressUri.take(cursorIndex)
        }

        /* Формируем все необходимые параметры для получения рекламы */
        var placementId = "0"
        // Searches the address with dl removed; when puid30 is absent placementId stays "0", and
        // puid30 with an empty value gives an empty id.
        val matcher: Matcher = sPlacementIdPattern.matcher(addressUri)
        if (matcher.find()) {
            placementId = matcher.group(1) ?: "0"
        }
        // Each call generates a new session id, while pr comes from the caller.
        val eid1 = composeEid1(placementId, generateSessionId(), pr)

        val eid3 = composeEid3(advertisingId, appId, androidId, deviceType, macAddress)
        // Reads the shared puid24 at call time, so a change to it affects every later address.
        val puid24 = puid24

        // puid62 and puid63 are left out entirely when null or blank.
        val resulPuid62 = if (puid62.isNullOrBlank()) ""
        else PARAMETER_PUID62 + puid62

        val resulPuid63 = if (puid63.isNullOrBlank()) ""
        else PARAMETER_PUID63 + puid63

        // Exactly one of advertising_id or smart_id is sent: the advertising id when it is
        // non-blank, otherwise smart_id with androidId.
        val resultIdAdvOrSmart = if (advertisingId.isNullOrBlank()) {
            PARAMETER_SMART_ID + androidId
        } else {
            PARAMETER_ADVERTISING_ID + advertisingId
        }

        // Appended order: puid20 (eid3), puid24, optional puid62 and puid63, pr, eid1, eid2
        // (androidId), the dl segment, then advertising_id or smart_id; StringBuilder writes a
        // null eid3 or androidId as the text null.
        val builder = StringBuilder(addressUri)
        builder.append(PARAMETER_PUID20).append(eid3)
                .append(PARAMETER_PUID24).append(puid24)
                .append(resulPuid62)
                .append(resulPuid63)
                .append(PARAMETER_START_PR).append(pr)
                .append(PARAMETER_START_EID1).append(eid1)
                .append(PARAMETER_START_EID2).append(androidId)
                .append(dlParam)
                .append(resultIdAdvOrSmart)

        return builder.toString()
    }


    /**
     * Формируем адрес получения lpdid
     * t=json - для получения lpdid в json формате
     */
    fun buildLpdidUrl(): String {
        // Here pr is a bare random number with no time part, unlike generatePr.
        return LPDID_URL + PARAMETER_START_PR + getRandomUnsignedInt()
    }
}
