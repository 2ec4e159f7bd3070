/*
 * Central access point to five preference files, each wrapped by its own PreferencesHelperImpl:
 * the default file, quality_info, tracker_sp_name, socdem_prefs and adfox_prefs. Call init before
 * any accessor. Every helper is lateinit, so using one earlier throws
 * UninitializedPropertyAccessException. Getters return a fallback when a stored value is absent.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context

internal object PreferencesManager {

    private lateinit var defaultPreferencesHelper: PreferencesHelper
    private lateinit var trackerPreferencesHelper: PreferencesHelper
    private lateinit var qualityPreferencesHelper: PreferencesHelper
    private lateinit var socdemPreferencesHelper: PreferencesHelper
    private lateinit var adfoxPreferencesHelper: PreferencesHelper

    private const val KEY_LPDID = "lpdid"
    private const val KEY_USER_ID = "ts_key_user_id"
    private const val KEY_QUALITY = "quality"

    /**
     * Uses the same string as PreferencesHelperImpl.KEY_LAST_PREROLL_SHOWED_TIME_MSEC, so both
     * names refer to one entry in the default file.
     */
    private const val KEY_LAST_PREROLL_SHOWED_TIME_MSEC = "last_preroll_showed_time"


    fun init(context: Context) {
        PreferencesManager.defaultPreferencesHelper = PreferencesHelperImpl(context)
        PreferencesManager.qualityPreferencesHelper =
            PreferencesHelperImpl(context, "quality_info")
        PreferencesManager.trackerPreferencesHelper =
            PreferencesHelperImpl(context, "tracker_sp_name")
        PreferencesManager.socdemPreferencesHelper =
            PreferencesHelperImpl(context, "socdem_prefs")
        PreferencesManager.adfoxPreferencesHelper =
            PreferencesHelperImpl(context, "adfox_prefs")
    }

    /**
     * Reads 0 until a time has been stored.
     */
    var lastPrerollShowedTime: Long
        get() = defaultPreferencesHelper.getLong(KEY_LAST_PREROLL_SHOWED_TIME_MSEC)
        set(time) = defaultPreferencesHelper.putLong(KEY_LAST_PREROLL_SHOWED_TIME_MSEC, time)

    /**
     * The argument is returned only when the key is absent, so getQuality("auto") gives "auto" if
     * no quality has been saved.
     */
    fun getQuality(id: String = ""): String = qualityPreferencesHelper.getString(KEY_QUALITY) ?: id

    fun setQuality(quality: String) = qualityPreferencesHelper.putString(KEY_QUALITY, quality)

    fun getSocdemData(key: String): String? = socdemPreferencesHelper.getString(key)

    fun setSocdemData(key: String, data: String) = socdemPreferencesHelper.putString(key, data)

    fun getUserId(def: String = ""): String = trackerPreferencesHelper.getString(KEY_USER_ID) ?: def

    fun setUserId(id: String) = trackerPreferencesHelper.putString(KEY_USER_ID, id)

    fun setLpdid(id: String) = adfoxPreferencesHelper.putString(KEY_LPDID, id)

    fun getLpdid(): String? = adfoxPreferencesHelper.getString(KEY_LPDID)
}
