/*
 * Fills placeholder tokens in tracking URLs with user, frequency and device values, then strips
 * the placeholders that remain. createValidUrl first applies three frequency maps built fresh on
 * each call from the optional UserFrequencyManager. It then applies the stored device mustache map
 * and the stored bracket map, and finally runs the two unknown-token regexes. The setters write
 * into the stored device map, so their values reach every later createValidUrl call.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.url.Bracket
import ru.welsavia.channelone.tv1player.url.Mustache

object ApiMustacheResolverImpl : ApiMustacheResolver {

    /**
     * Stays null until setUserFrequencyManager is called; while it is null, the cohort, days and
     * ads placeholders are all replaced by an empty string.
     */
    private var userFrequencyManager: UserFrequencyManager? = null

    // ----/ Device dependently mustaches /--------------------------------------------------
    private val deviceDependentlyMustaches = initDeviceDependentlyMustaches()
    /**
     * Both device maps are built once, when the object is first initialised, so they hold the
     * values read at that moment; only the mustache map can change afterwards, through the
     * setters.
     */
    private val deviceDependentlyBrackets = initDeviceDependentlyBrackets()

    /**
     * Holds the object's monitor for the whole pass. Each value goes through Uri.encode before
     * insertion, so "a b" enters the URL as "a%20b", and key matching ignores case.
     */
    @Synchronized
    override fun createValidUrl(url: String): String {
        var resultUrl = url

        // Frequency values are read from the manager on every call rather than cached, so each URL
        // gets the values current at that call.
        initCohortMustaches().forEach { (mustache, value) ->
            resultUrl = resultUrl.replace(mustache.mustacheKey, Uri.encode(value), ignoreCase = true)
        }

        initFrequencyDaysMustaches().forEach { (mustache, value) ->
            resultUrl = resultUrl.replace(mustache.mustacheKey, Uri.encode(value), ignoreCase = true)
        }

        initFrequencyAdsMustaches().forEach { (mustache, value) ->
            resultUrl = resultUrl.replace(mustache.mustacheKey, Uri.encode(value), ignoreCase = true)
        }

        //Apply device dependently mustaches
        deviceDependentlyMustaches.forEach { (mustache, param) ->
            resultUrl = resultUrl.replace(mustache.mustacheKey, Uri.encode(param), ignoreCase = true)
        }

        //Apply device dependently brackets
        deviceDependentlyBrackets.forEach { (bracket, param) ->
            resultUrl = resultUrl.replace(bracket.bracketKey, Uri.encode(param), ignoreCase = true)
        }

        //Delete unknown mustaches from url
        resultUrl = initUnknownOrNoDataMustaches(resultUrl)

        //Delete unknown brackets from url
        resultUrl = initUnknownOrNoDataBrackets(resultUrl)

        return resultUrl
    }

    /**
     * Returns raw, unencoded values keyed by placeholder text, using a freshly built device map
     * rather than the stored one, so values passed to the setters are absent here.
     */
    override fun initAllMustaches(): Map<String, String> {
        return (initCohortMustaches() + initFrequencyDaysMustaches() + initFrequencyAdsMustaches() + initDeviceDependentlyMustaches()).mapKeys { it.key.mustacheKey }
    }

    override fun setUserFrequencyManager(manager: UserFrequencyManager) {
        this.userFrequencyManager = manager
    }

    override fun setEpgId(value: String) {
        deviceDependentlyMustaches[Mustache.EPG_ID] = value
    }

    override fun setConfigCheckSum(value: String) {
        deviceDependentlyMustaches[Mustache.CONFIG_CHECKSUM_SHA256] = value
    }

    override fun setCustomCdnDomain(value: String) {
        deviceDependentlyMustaches[Mustache.CUSTOM_CDN_DOMAIN] = value
    }

    /**
     * Unlike createValidUrl, this inserts programmeId as given, without Uri.encode, and matches
     * the placeholder case-sensitively.
     */
    override fun resolveProgrammeId(targetUrl: String, programmeId: String): String {
        return targetUrl.replace(Mustache.PROGRAMME_ID.mustacheKey, programmeId)
    }

    /**
     * EnumMap iterates in enum declaration order, which fixes the order of device substitutions in
     * createValidUrl.
     */
    private fun initDeviceDependentlyMustaches() = EnumMap<Mustache, String>(Mustache::class.java).apply {
        put(Mustache.APPLICATION_ID, MustacheUtils.applicationID)
        put(Mustache.STREAMING_SERVICE_APP_ID, MustacheUtils.applicationID)
        put(Mustache.OS_NAME_AND_VERSION, MustacheUtils.osNameAndVersion)
        put(Mustache.UID, TrackerSettings.INSTANCE.getUserId())
        put(Mustache.SID, MustacheUtils.sId)
        put(Mustache.SDK_VERSION, MustacheUtils.sdkVersion)
        put(Mustache.USER_OS_NAME, MustacheUtils.deviceOS)
        put(Mustache.USER_OS_VER_MAJOR, MustacheUtils.osVersionMajor)
        put(Mustache.USER_OS_VER_MINOR, MustacheUtils.osVersionMinor)
        put(Mustache.DEVICE_VENDOR, MustacheUtils.deviceVendor)
        put(Mustache.DEVICE_MODEL, MustacheUtils.deviceModel)
        put(Mustache.DEVICE_TYPE, MustacheUtils.deviceType)
    }

    private fun initDeviceDependentlyBrackets() = EnumMap<Bracket, String>(Bracket::class.java).apply {
        put(Bracket.USER_OS_NAME, MustacheUtils.deviceOS)
        put(Bracket.USER_OS_VER_MAJOR, MustacheUtils.osVersionMajor)
        put(Bracket.USER_OS_VER_MINOR, MustacheUtils.osVersionMinor)
        put(Bracket.DEVICE_VENDOR, MustacheUtils.deviceVendor)
        put(Bracket.DEVICE_MODEL, MustacheUtils.deviceModel)
        put(Bracket.IFA, TrackerSettings.INSTANCE.getUserId())
        put(Bracket.IFATYPE, "sessionid")
        put(Bracket.PAGEURL, "0")
        put(Bracket.APPBUNDLE, MustacheUtils.applicationID)
        put(Bracket.SDK_VERSION, MustacheUtils.sdkVersion)
    }

    private fun initCohortMustaches() = EnumMap<Mustache, String>(Mustache::class.java).apply {
        // A null manager and a null result both fall back to an empty string, so the placeholder
        // is removed rather than left in the URL.
        put(Mustache.FREQUENCY, userFrequencyManager?.getCurrentCohortValue()?.toString() ?: "")
    }

    private fun initFrequencyDaysMustaches() = EnumMap<Mustache, String>(Mustache::class.java).apply {
        put(Mustache.FREQUENCY_DAYS, userFrequencyManager?.getWatchedDaysCount()?.toString() ?: "")
    }

    private fun initFrequencyAdsMustaches() = EnumMap<Mustache, String>(Mustache::class.java).apply {
        put(Mustache.FREQUENCY_ADS, userFrequencyManager?.getAdsWatchedCount()?.toString() ?: "")
    }

    /**
     * The key is compiled as a regular expression and every match is deleted; createValidUrl calls
     * this only after all substitutions.
     */
    private fun initUnknownOrNoDataMustaches(url: String): String {
        return Regex(Mustache.UNKNOWN_MUSTACHE.mustacheKey).replace(url, "")
    }

    private fun initUnknownOrNoDataBrackets(url: String): String {
        return Regex(Bracket.UNKNOWN_BRACKET.bracketKey).replace(url, "")
    }
}
