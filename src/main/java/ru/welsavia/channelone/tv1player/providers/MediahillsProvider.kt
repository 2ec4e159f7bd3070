/*
 * Fetches audience socio-demographic data from a configured URL and caches it in private shared
 * preferences, where getAges and getGenders read it back as colon-joined strings.
 * updateMediahillsData refetches only when the stored recheck flag is set, the stored expiry has
 * passed, or force is true. The request runs on the IO dispatcher. The URL comes from the resolver
 * after the EPG id is set, and the token is sent as a bearer Authorization header. Only a response
 * whose status is "success" is saved; any exception is logged and swallowed.
 */
package ru.welsavia.channelone.tv1player.providers

import android.content.Context
import android.content.Context.MODE_PRIVATE

import androidx.core.content.edit

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

import ru.welsavia.channelone.tv1player.api.entries.MediahillsResult
import ru.welsavia.channelone.tv1player.api.entries.SocioDemographic
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.await

object MediahillsProvider {

    private const val MEDIAHILLS_PREFS_NAME = "mediahills_prefs"

    private const val MEMBERS_GENDER = "members_gender"
    private const val MEMBERS_AGE = "members_age"
    private const val EXPIRY_TIMESTAMP = "expiry_timestamp"
    private const val RECHECK_ON_CHANNEL_CHANGE = "recheck_on_channel_change"

    private const val BEARER = "Bearer"

    suspend fun updateMediahillsData(
        context: Context?,
        mediahillsUrl: String?,
        mediahillsToken: String?,
        force: Boolean = false,
        retrofit: Retrofit,
        resolver: ApiMustacheResolver,
        epgId: String,
    ) {
        val currentTimestamp = Date().time

        // A null context returns before any preference read or network call.
        if (context == null) return

        if (needToRecheck(context) || currentTimestamp >= getExpiryTimestamp(context) || force) {
            withContext(Dispatchers.IO) {
                // A missing URL or token ends the IO block without a request, leaving the stored
                // data as it was.
                if (mediahillsUrl.isNullOrEmpty() || mediahillsToken.isNullOrEmpty()) {
                    return@withContext
                }

                resolver.setEpgId(epgId)

                val finalUrl = resolver.createValidUrl(mediahillsUrl)

                val api = retrofit.create(MediahillsApi::class.java)

                try {
                    // For token "abc", the header becomes "Bearer abc". A null Call or null result
                    // skips saving.
                    api.getMediahillsData("$BEARER $mediahillsToken", finalUrl)?.await()?.let {
                        if (it.status == "success") {
                            saveMediahillsData(context, it)
                        }
                    }
                } catch (e: Exception) {
                    Loggi.e("MEDIAHILLS_PROVIDER", e)
                }
            }
        }
    }

    private fun saveMediahillsData(context: Context, mediahillsData: MediahillsResult) {
        context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, MODE_PRIVATE).edit {
            // If the expiry date fails to parse, no long is written and the previously stored
            // expiry stays in effect.
            TimeUtils.stringToDate(mediahillsData.expiryDate, "yyyy-MM-dd'T'HH:mm:ss'Z'", true)?.let {
                putLong(EXPIRY_TIMESTAMP, it.time)
            }
            // A null recheck flag is stored as false, so later calls rely on expiry or force
            // alone.
            putBoolean(RECHECK_ON_CHANNEL_CHANGE, mediahillsData.recheckOnChannelChange ?: false)
            putString(MEMBERS_GENDER, extractGenders(mediahillsData.socioDemographics))
            putString(MEMBERS_AGE, extractAges(mediahillsData.socioDemographics))
        }
    }

    fun getAges(context: Context): String {
        return context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, MODE_PRIVATE).getString(MEMBERS_AGE, "") ?: ""
    }

    fun getGenders(context: Context): String {
        return context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, MODE_PRIVATE).getString(MEMBERS_GENDER, "") ?: ""
    }

    private fun needToRecheck(context: Context): Boolean {
        return context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, MODE_PRIVATE).getBoolean(RECHECK_ON_CHANNEL_CHANGE, false)
    }

    private fun getExpiryTimestamp(context: Context): Long {
        // With no saved expiry, the default Long.MAX_VALUE means the time check never triggers a
        // fetch.
        return context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, MODE_PRIVATE).getLong(EXPIRY_TIMESTAMP, Long.MAX_VALUE)
    }

    private fun extractGenders(socioDemographics: List<SocioDemographic>?): String {
        socioDemographics ?: return ""
        // Null entries and null genders are dropped, so ["m", null, "f"] gives "m:f" and positions
        // need not line up with the ages string.
        return socioDemographics.mapNotNull { it?.gender }.joinToString(":")
    }

    private fun extractAges(socioDemographics: List<SocioDemographic>?): String {
        socioDemographics ?: return ""
        return socioDemographics.mapNotNull { it?.age }.joinToString(":")
    }

    private interface MediahillsApi {
        @GET
        fun getMediahillsData(@Header("Authorization") authToken: String, @Url baseUrl: String?): Call<MediahillsResult>?
    }
}
