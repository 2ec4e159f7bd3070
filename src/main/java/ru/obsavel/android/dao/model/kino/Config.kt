/*
 * Holds application settings read from JSON, where SerializedName maps each key to its field. Once
 * parsing is done, onParsed turns server time into milliseconds and records how far the local
 * clock is from it. The timezone, playerQuality, countryCode and isCountryAllowed getters read the
 * nested Geo and OneTv objects, and isCountryAllowed also checks the companion's country list. The
 * nested classes hold banners, splashes, subscription prices, in-app ids and media check links.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.util.Date
import java.util.TimeZone
import ru.obsavel.android.dao.model.Deserializable
import ru.obsavel.android.dao.model.kino.labels.BadgeInfo
import ru.obsavel.android.dao.model.tv.AppUpdate

class Config : Deserializable {

    /**
     * Holds seconds as parsed and milliseconds after onParsed, so onParsed should run only once
     * per instance.
     */
    var time: Long = 0
    @SerializedName("app_alert")
    val appAlert = AppAlert()
    @SerializedName("buid")
    val buid = ""
    var version = 0
        private set
    @SerializedName("app_update")
    val appUpdates: List<AppUpdate> = emptyList()
    @SerializedName("banners")
    val banners: List<BannersItem> = emptyList()
    @SerializedName("promo_video")
    val promoVideo = ""
    @SerializedName("check_media")
    val checkLinks = CheckLinks()
    val purchase = Purchase()
    val subs = Subs()

    /**
     * Scans the list in order and returns the first entry whose name equals buildName exactly.
     * Gives null for an empty list or when nothing matches.
     */
    fun appUpdate(buildName: String): AppUpdate? {
        for (appUpdate in appUpdates) {
            if (buildName == appUpdate.name)
                return appUpdate
        }
        return null
    }

    // The zone string is read as a whole-hour offset, such as "+3", "-5" or a zone name
    val timezone: Int
        get() {
            if (geo.timezone == null) return 0
            // A null or one-character zone gives 0 without any lookup. Worked cases: "+3" becomes
            // "3" and then 3. A zone name at +5:30 gives 19_800_000 ms, which divides to 5, so the
            // half hour is dropped. A name Java does not know falls back to GMT and gives 0.
            if (geo.timezone.length < 2) return 0
            // A signed number such as "+3", "+10" or "-5" is used as is; otherwise the string is
            // taken as a zone name, and its current offset is given in whole hours.
            return geo.timezone.removePrefix("+").toIntOrNull()
                ?: TimeZone.getTimeZone(geo.timezone).getOffset(System.currentTimeMillis()) / 3_600_000
        }

    /**
     * Null when the config has no player_quality block.
     */
    val playerQuality: String?
        get() = tv.quality?.android

    val countryCode: String?
        get() = geo.country

    /**
     * Compares countryCode against amediateka_countries ignoring case, so "ru" passes. A null
     * countryCode never equals "RU", so it gives false.
     */
    val isCountryAllowed
        get() = amediateka_countries.any {
            countryCode.equals(it, ignoreCase = true)
        }

    data class BannersItem(
        val action: String = "",
        val image: String = "",
        val item_id: Int = 0,
        val min_age: String = ""
    ) {
        /**
         * After decodeEvent cleans a string, the result must match one of these constant names
         * exactly.
         */
        enum class Event {
            open_screen_kino,
            open_screen_amediateka,
            open_screen_subs,
            open_screen_air,
            open_screen_sport_live,
            open_screen_channels,
            open_screen_sport,
            open_item,
            open_collection,
            open_screen_project,
            open_dialog_subs_trial,
            open_dialog_subs_channelone,
            open_dialog_subs_pkvs_trial,
            play_1tv_video;

            companion object {
                @Throws(IOException::class)
                fun decodeEvent(string: String): Event {
                    // Drops every character that is not a letter, digit or underscore (the "1" of
                    // play_1tv_video stays), then trims underscores at both ends, so " open_item! "
                    // becomes "open_item". An unknown result throws IllegalArgumentException from
                    // valueOf, not IOException.
                    return valueOf(StringBuilder().apply {
                        string.forEach {
                            if (it.isLetterOrDigit() || it == '_')
                                append(it)
                        }
                    }.toString().trim('_'))
                }

            }
        }
    }

    @SerializedName("categories")
    val categoriesMap: Map<String, String> = HashMap()

    /**
     * Builds a new list on each call, so changing it leaves categoriesMap untouched.
     */
    val categories: List<String>
        get() = ArrayList(categoriesMap.values)

    val splashes: List<Splash> = emptyList()

    @SerializedName("geo")
    val geo = Geo()

    @SerializedName("1tv")
    val tv = OneTv()

    /**
     * Server time minus local time, in milliseconds, set by onParsed. For example, time 1_000 s
     * becomes 1_000_000 ms. If the local clock reads 999_000 ms, the delta is 1_000, meaning the
     * server is ahead.
     */
    var user_time_delta: Long = 0

    class OneTv {

        @SerializedName("ottmedia_apps")
        var ottmediaApps: OttmediaApps? = null
            private set
        @SerializedName("player_quality")
        var quality: Quality? = null
        /**
         * Defaults to true when the key is absent.
         */
        @SerializedName("advertising")
        val advertising = true

        @SerializedName("payment")
        var payment: Payment? = null
            private set

        inner class Quality {
            var mobile: String? = null
            var android: String? = null
        }
    }

    /**
     * All three fields may be null, which is why timezone and countryCode check for null.
     */
    data class Geo(
        @SerializedName("country") val country: String? = "",
        @SerializedName("ip") val ip: String? = "",
        @SerializedName("timezone") val timezone: String? = ""
    )

    inner class Purchase {
        @SerializedName("innap_subs")
        var subs: Boolean = false
        @SerializedName("innap_payment")
        var payment: Boolean = false
    }

    inner class Splash(
        val screensaver: Boolean,
        val action: String,
        @SerializedName("item_id")
        val itemId: Int,
        val label: String,
        @SerializedName("label_2")
        val secondLabel: String,
        @SerializedName("min_age")
        val minAge: String?,
        @SerializedName("splash_image")
        val image: String
    )

    /**
     * Prices and trial lengths default to 0. The subscription period defaults to 30 days.
     */
    inner class Subs {
        @SerializedName("amediateka_amount")
        var amediaPrice: Int = 0
        @SerializedName("pkvs_amount")
        var pkvsPrice: Int = 0
        @SerializedName("channelone_amount")
        var channelonePrice: Int = 0
        @SerializedName("days_trial_pkvs")
        var pkvsDaysTrial: Int = 0
        @SerializedName("days_trial_amediateka")
        var amediaDaysTrial: Int = 0
        @SerializedName("days_trial_channelone")
        var channeloneDaysTrial: Int = 0
        @SerializedName("amediateka_bundle_amount")
        var amediaBundlePrice: Int = 0
        @SerializedName("inapp_id")
        val inappIds = InApp()
        @SerializedName("amount")
        var basePrice: Int = 0
        @SerializedName("days")
        var days: Int = 30
        @SerializedName("days_trial")
        var daysTrial: Int = 0
    }

    inner class InApp {
        var subs: String? = null
        var amediateka: String? = null
        var amediateka_bundle: String? = null
        var pkvs: String? = null

        /**
         * Output has the form SubsInApp{subs='a', amediateka='b', amediateka_bundle='c'}.
         */
        override fun toString(): String {
            return "SubsInApp{" +
                    "subs='" + subs + '\''.toString() +
                    ", amediateka='" + amediateka + '\''.toString() +
                    ", amediateka_bundle='" + amediateka_bundle + '\''.toString() +
                    '}'.toString()
        }
    }

    inner class CheckLinks {
        var m3u8: String? = null
        var wvm: String? = null
        var mpd: String? = null
    }

    // Server time arrives in seconds; keep the offset from the local clock
    override fun onParsed() {
        // Scaling has to happen before the delta is taken, or seconds would be compared with
        // milliseconds.
        this.time *= 1000
        val serverDate = Date(time)
        user_time_delta = serverDate.time - Date().time
    }

    val labels: Map<String, BadgeInfo> = HashMap()

    companion object {
        // The only country isCountryAllowed accepts.
        val amediateka_countries = listOf("RU")
    }
}
