/*
 * Builds the values that fill bracket placeholders in ad tags from two maps: a fixed device map
 * built once at construction, and a session map owned by the caller that this class also writes
 * to. Every read first refreshes the timestamp and cache-busting entries in the session map. The
 * two maps are then merged, or substituted into a URL with device values first and session values
 * second.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.url.Bracket
import kotlin.text.Regex

class AdBracketsResolver(private val currentSessionBrackets: MutableMap<String, String>) {

    /**
     * Keyed by bracket key strings rather than enum entries; built once, so the IFA value is the
     * user id at construction time.
     */
    private val deviceDependentlyBrackets = initDeviceDependentlyBrackets()

    init {
        // The playhead reads "-1" until setFrameTimestamp is called, replacing any value the
        // caller's map already held.
        currentSessionBrackets[Bracket.MEDIAPLAYHEAD.bracketKey] = "-1"
    }

    fun getParamsFormAdEngine(): Map<String, String> {
        updateDynamicVars()
        // When both maps hold a key, the session value wins because the right-hand map of + takes
        // precedence.
        return deviceDependentlyBrackets + currentSessionBrackets
    }

    private fun initDeviceDependentlyBrackets() =
        EnumMap<Bracket, String>(Bracket::class.java).apply {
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
            put(Bracket.CLIENTUA, "-1")
            put(Bracket.DOMAIN, "-1")
            put(Bracket.VASTVERSIONS, "-1")
            put(Bracket.PLAYERSIZE, "-1")
            put(Bracket.USER_BROWSER, "-1")
            put(Bracket.USER_BROWSER_VER_MAJOR, "-1")
            put(Bracket.USER_BROWSER_VER_MINOR, "-1")
            put(Bracket.EXPAND_BUTTON_KEY_CODE, "-1")
        }.mapKeys { (bracket) ->
            bracket.bracketKey
        }

    fun initUnknownOrNoDataBrackets(adTag: String): String {
        return adTag.replace(Regex(Bracket.UNKNOWN_BRACKET.bracketKey), "")
    }

    /**
     * Each String field in the target's own declared fields whose current value equals a parameter
     * key, ignoring case, is overwritten with that parameter's value. Inherited fields are not
     * scanned.
     */
    fun prepareFields(target: Any) {
        getParamsFormAdEngine().forEach { paramPair ->
            target::class.java.declaredFields.forEach { field ->
                field.isAccessible = true

                val fieldValue = field.get(target)
                if (fieldValue is String && fieldValue.lowercase() == paramPair.key.lowercase()
                ) {
                    field[target] = paramPair.value
                }
            }
        }
    }

    /**
     * Synchronized so concurrent calls on one instance do not interleave the session-map update
     * with the substitution that reads it.
     */
    @Synchronized
    fun prepareUrl(tag: String): String {
        updateDynamicVars()
        return replaceBrackets(
            replaceBrackets(tag, deviceDependentlyBrackets),
            currentSessionBrackets
        )
    }

    /**
     * Keys are replaced case-insensitively in map order with URI-encoded values; for example, a
     * value "a b" goes into the URL as "a%20b".
     */
    private fun replaceBrackets(
        adTagUrl: String,
        list: Map<String, String>
    ) = list.entries.fold(adTagUrl) { modifiedAdTagUrl, (key, value) ->
        modifiedAdTagUrl.replace(
            key,
            Uri.encode(value),
            true
        )
    }

    fun setFrameTimestamp(timestamp: Long) {
        // A negative timestamp is stored as "-1", the same value the constructor sets.
        val playHeadString = if (timestamp < 0) "-1" else {
            MustacheUtils.getPlayHead(timestamp)
        }
        currentSessionBrackets[Bracket.MEDIAPLAYHEAD.bracketKey] = playHeadString
    }

    private fun updateDynamicVars() {
        currentSessionBrackets[Bracket.TIMESTAMP.bracketKey] = MustacheUtils.timestamp
        currentSessionBrackets[Bracket.CACHEBUSTING.bracketKey] = MustacheUtils.cacheBusting
    }
}
