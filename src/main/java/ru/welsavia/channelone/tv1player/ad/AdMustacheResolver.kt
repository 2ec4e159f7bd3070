/*
 * Gathers mustache placeholder values for ad requests from MustacheUtils, the user id, the current
 * EPG programme, frequency counters, socdem parameters for epgId and a session map. It then
 * substitutes them into a URL, a parameter map or an object's String fields. Each public method
 * rebuilds the map through initAdMustaches, so the MustacheUtils values are read again on every
 * call. Fields and parameter maps then have leftover unknown-mustache matches stripped; prepareUrl
 * hands its URL to MustacheUtils.replaceUniRandomMustaches instead.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri
import java.util.HashMap
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.url.Mustache
import kotlin.text.Regex

internal class AdMustacheResolver(
    private val epgProvider: EpgProvider?,
    private val currentSessionMustaches: Map<String, String>,
    private val epgId: String,
    private val userFrequencyManager: UserFrequencyManager?
) {

    fun getParamsFormAdEngine(): Map<String, String> {
        val adMustaches: Map<String, String> = initAdMustaches()

        val newAdMustaches = HashMap<String, String>()

        for ((key, value) in adMustaches.entries) {
            newAdMustaches[key] = value
        }

        // Adding the session map again lets its values override the socdem entries that
        // initAdMustaches merged after it.
        return newAdMustaches + currentSessionMustaches
    }

    private fun initAdMustaches(): Map<String, String> =
        HashMap<Mustache, String>().run {
            put(Mustache.INSTANT_RAND_U32INT, MustacheUtils.randomU32Int)
            put(Mustache.PR, MustacheUtils.PR)
            put(Mustache.ADFOX_EID3, MustacheUtils.getEid3())
            // A missing lpdid becomes an empty string, so the placeholder is replaced with nothing
            // rather than left in the tag.
            put(Mustache.LPD_ID, MustacheUtils.lpdid ?: "")
            put(Mustache.SESSION_ID, MustacheUtils.sessionId)
            put(Mustache.UID, TrackerSettings.INSTANCE.getUserId())
            put(Mustache.SDK_VERSION, MustacheUtils.sdkVersion)

            // Without a provider or current programme, no programme keys are added, and each key
            // is added only when non-empty. Lists are joined with ":", so episodes numbered 3 and
            // 4 give "3:4".
            epgProvider?.getCurrentProgram()?.let { currentProgram ->
                val programId = currentProgram.programId
                val programIdContractor: String? = currentProgram.programIdContractor
                val seasonIdContractor: String? = currentProgram.seasonIdContractor
                val episodesIdContractor =
                    currentProgram.episodes?.joinToString(":") { it.num }
                val categoriesIdContractor =
                    currentProgram.categories?.joinToString(":") { it.categoryIdInContractorEpg }

                if (!programId.isNullOrEmpty()) put(
                    Mustache.PROGRAMME_ID,
                    programId
                )

                if (!programIdContractor.isNullOrEmpty()) put(
                    Mustache.CONTRACTOR_PROGRAMME_ID,
                    programIdContractor
                )

                // The project id takes the same value as the contractor programme id.
                if (!programIdContractor.isNullOrEmpty()) put(
                    Mustache.CONTRACTOR_PROJECT_ID,
                    programIdContractor
                )

                if (!seasonIdContractor.isNullOrEmpty()) put(
                    Mustache.CONTRACTOR_SEASON_ID,
                    seasonIdContractor
                )

                if (!categoriesIdContractor.isNullOrEmpty()) put(
                    Mustache.CONTRACTOR_CATEGORY_ID,
                    categoriesIdContractor
                )

                if (!episodesIdContractor.isNullOrEmpty()) put(
                    Mustache.CONTRACTOR_EPISODE_ID,
                    episodesIdContractor
                )
            }

            // Fetched here but merged last, so on a shared key socdem values beat both the
            // computed and the session values.
            val epg = MustacheUtils.getSocdemParams(epgId)

            userFrequencyManager?.let {
                put(Mustache.FREQUENCY, it.getCurrentCohortValue().toString())
                put(Mustache.FREQUENCY_DAYS, it.getWatchedDaysCount().toString())
                put(Mustache.FREQUENCY_ADS, it.getAdsWatchedCount().toString())
            }

            // Converts enum keys to their mustache key strings before merging with the
            // string-keyed maps.
            val newMap = mutableMapOf<String, String>()
            for ((key, value) in this.entries) {
                newMap[key.mustacheKey] = value
            }

            newMap + currentSessionMustaches + epg
        }

    fun initUnknownOrNoDataMustaches(adTag: String): String {
        return adTag.replace(Regex(Mustache.UNKNOWN_MUSTACHE.mustacheKey), "")
    }

    /**
     * The first pass replaces String fields whose whole value equals a mustache key, ignoring
     * case. The second pass strips unknown-mustache matches from every String field, including the
     * ones just filled.
     */
    fun prepareFields(secureObject: Any) {
        val mustaches = initAdMustaches()
        mustaches.forEach { paramPair ->
            secureObject::class.java.declaredFields.forEach { field ->
                field.isAccessible = true

                val fieldValue = field.get(secureObject)
                if (fieldValue is String && fieldValue.lowercase() == paramPair.key.lowercase()
                ) {
                    field[secureObject] = paramPair.value
                }
            }
        }

        secureObject::class.java.declaredFields.forEach { field ->
            field.isAccessible = true

            val fieldValue = field.get(secureObject)
            if (fieldValue is String) {
                val replaced = initUnknownOrNoDataMustaches(fieldValue)
                field[secureObject] = replaced
            }
        }
    }

    /**
     * Changes the given map in place and returns that same map. Each value has every mustache key
     * replaced case-insensitively with the raw value, without URI encoding. Random mustaches are
     * resolved next, and then unknown ones are removed.
     */
    fun prepareParamsList(params: HashMap<String, String>): HashMap<String, String> {
        val replacedParams = params

        initAdMustaches().forEach { (key, value) ->
            replacedParams.forEach { entity ->
                replacedParams[entity.key] = entity.value.replace(key, value, true)
            }
        }

        MustacheUtils.replaceRandomMustachesFromParams(replacedParams)

        replacedParams.forEach { entity ->
            replacedParams[entity.key] = initUnknownOrNoDataMustaches(entity.value)
        }

        return replacedParams
    }

    /**
     * Values are URI-encoded here, unlike prepareParamsList, and unknown mustaches are not
     * stripped.
     */
    fun prepareUrl(adTag: String): String {
        var newUrl = adTag

        initAdMustaches().forEach { (key, value) ->
            newUrl = newUrl.replace(
                key,
                Uri.encode(value),
                true
            )
        }

        newUrl = MustacheUtils.replaceUniRandomMustaches(newUrl)

        return newUrl
    }
}
