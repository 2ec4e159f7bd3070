/*
 * Caches socio-demographic identifiers for a single user in private SharedPreferences, tagged with
 * that user's id. saveData turns the ISO expiry string into UTC milliseconds once, so isCacheValid
 * only needs to compare numbers. saveNoInfo records the user with expiry 0, which isCacheValid
 * always reports as invalid. Only one user's record is kept, because each save overwrites the
 * previous one.
 */
package ru.obsavel.android.dao.storage

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Singleton

import ru.obsavel.android.dao.model.socio.SocioDemographicsData

/**
 * Кэш социально-демографических данных.
 * Хранит puid62 и puid63 до истечения срока их действия.
 */
@Singleton
class SocioDemographicsStorage @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Lazy, so the preferences file is opened on first access rather than at injection.
     */
    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    companion object {
        const val PREFS_NAME = "socio_demographics_prefs"
        const val KEY_MH_USER_ID = "mh_user_id"
        const val KEY_PUID62 = "puid62"
        const val KEY_PUID63 = "puid63"
        const val KEY_EXPIRY_DATE = "expiry_date"
        const val KEY_EXPIRY_TIME_MS = "expiry_time_ms"
        const val KEY_STATUS = "status"

        /** Разбирает дату ISO 8601 в миллисекунды UTC; 0, если разобрать не удалось */
        fun parseIsoDateToMillis(isoDate: String?): Long {
            if (isoDate.isNullOrBlank()) return 0L
            // A trailing "Z" becomes "+0000" and "+03:00" becomes "+0300", because the Z pattern
            // letter of SimpleDateFormat expects an offset without a colon.
            val normalized = isoDate.trim()
                .replace(Regex("Z$"), "+0000")
                .replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")

            val patterns = arrayOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )

            // With leniency off, input without milliseconds fails the first pattern and is parsed
            // by the second; a parse error is swallowed so the next pattern can be tried.
            for (pattern in patterns) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.US).apply {
                        isLenient = false
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    val parsed = format.parse(normalized)
                    if (parsed != null) return parsed.time
                } catch (e: Exception) {
                }
            }
            // A result of 0 means there is no usable expiry, and isCacheValid treats that as
            // expired.
            return 0L
        }
    }

    fun getPuid62(): String? = prefs.getString(KEY_PUID62, null)

    fun getPuid63(): String? = prefs.getString(KEY_PUID63, null)

    fun getData(): SocioDemographicsData? {
        // The stored user id marks that a record exists; without it the result is null even if
        // other keys are present.
        val mhId = prefs.getString(KEY_MH_USER_ID, null) ?: return null
        return SocioDemographicsData(
            puid62 = prefs.getString(KEY_PUID62, null),
            puid63 = prefs.getString(KEY_PUID63, null),
            expiryDate = prefs.getString(KEY_EXPIRY_DATE, null),
            expiryTimeMs = prefs.getLong(KEY_EXPIRY_TIME_MS, 0L),
            mhUserId = mhId
        )
    }

    fun saveData(
        mhUserId: String,
        puid62: String?,
        puid63: String?,
        expiryDate: String?,
        status: String?
    ) {
        // An unparseable expiry is stored as 0, so this record never counts as valid.
        val expiryTimeMs = parseIsoDateToMillis(expiryDate)
        
        // All writes go into one editor and are applied together.
        prefs.edit {
            putString(KEY_MH_USER_ID, mhUserId)
            // Putting a null string removes the key, so earlier values do not survive.
            putString(KEY_PUID62, puid62)
            putString(KEY_PUID63, puid63)
            putString(KEY_EXPIRY_DATE, expiryDate)
            putLong(KEY_EXPIRY_TIME_MS, expiryTimeMs)
            putString(KEY_STATUS, status)
        }
    }

    fun saveNoInfo(mhUserId: String) {
        prefs.edit {
            putString(KEY_MH_USER_ID, mhUserId)
            remove(KEY_PUID62)
            remove(KEY_PUID63)
            remove(KEY_EXPIRY_DATE)
            putLong(KEY_EXPIRY_TIME_MS, 0L)
            putString(KEY_STATUS, "no_info")
        }
    }

    fun clear() {
        prefs.edit { clear() }
    }

    /** true, если кэш есть для данного пользователя и срок действия ещё не истёк */
    fun isCacheValid(mhUserId: String): Boolean {
        val storedId = prefs.getString(KEY_MH_USER_ID, null)
        // A missing id or another user's id fails here.
        if (storedId != mhUserId) return false
        val expiryMs = prefs.getLong(KEY_EXPIRY_TIME_MS, 0L)
        if (expiryMs <= 0L) return false
        // The comparison is strict, so an expiry equal to the current time already counts as
        // expired.
        return System.currentTimeMillis() < expiryMs
    }
}
