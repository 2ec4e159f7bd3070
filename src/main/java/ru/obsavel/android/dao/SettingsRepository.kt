/*
 * Plain values go straight to the default SharedPreferences through typed get and put helpers, and
 * objects go to a DataCache under similar key names. createInstance must run once before
 * getInstance or instance, which otherwise throw. Many properties pair with a get or is function
 * of the same meaning, and @JvmName keeps their JVM names apart. login and logout update the store
 * first and only then post SignInOutEvent on the default EventBus.
 */
package ru.obsavel.android.dao

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.EventBus
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.model.event.SignInOutEvent
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Payment
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.storage.DataCache
import ru.obsavel.android.dao.storage.SharedPreferencesDataCacheImpl
import ru.obsavel.android.util.AndroidUtils
import ru.obsavel.android.util.Log

/**
 * The app's settings, kept in the default SharedPreferences (flags, the developer switches
 * "dev_server" and "stage_api", the device id) and, for objects such as the server config and the
 * user, in a JSON data cache. One process-wide instance, made by [createInstance].
 */
class SettingsRepository private constructor(
    private val context: Context,
    val appConfig: AppConfig?,
) {
    val settings: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val cache: DataCache = SharedPreferencesDataCacheImpl(context)

    /** Purchases made in this run; payment screens emit, details and profile screens refresh. */
    val buyEvent = MutableSharedFlow<BuyEvent>(extraBufferCapacity = 1)

    /**
     * Seeded from the stored flag, which works only because settings is declared above it. Only
     * setOrbit4Stream keeps the flow and the preference in step; a direct putBoolean on the key
     * does not reach the flow.
     */
    val orbit4StreamReactive = MutableStateFlow(getBoolean(ORBIT4_STREAM, false))

    // --- plain values

    fun getString(name: String, defaultValue: String? = null): String? = settings.getString(name, defaultValue)

    fun putString(name: String, value: String?) {
        // Null removes the key rather than storing null, so a later getString returns its default.
        if (value == null) remove(name) else settings.edit().putString(name, value).apply()
    }

    fun getBoolean(name: String, defaultValue: Boolean = false): Boolean = settings.getBoolean(name, defaultValue)

    fun putBoolean(name: String, value: Boolean) = settings.edit().putBoolean(name, value).apply()

    /**
     * A value stored under another type makes SharedPreferences throw ClassCastException, and here
     * it reads as the default instead.
     */
    fun getInt(name: String, defaultValue: Int): Int = try {
        settings.getInt(name, defaultValue)
    } catch (e: ClassCastException) {
        defaultValue
    }

    fun putInt(name: String, value: Int) = settings.edit().putInt(name, value).apply()

    /**
     * Same type-mismatch fallback as getInt.
     */
    fun getLong(name: String, defaultValue: Long): Long = try {
        settings.getLong(name, defaultValue)
    } catch (e: ClassCastException) {
        defaultValue
    }

    fun putLong(name: String, value: Long) = settings.edit().putLong(name, value).apply()

    fun remove(name: String) = settings.edit().remove(name).apply()

    fun getObject(name: String, type: java.lang.reflect.Type): Any? = cache.get(name, type)

    /** Keeps [value] under [name]; null removes it. */
    fun putObject(name: String, value: Any?) = if (value == null) cache.remove(name) else cache.put(name, value)

    // --- session

    fun getAccessToken(): String? = getString(ACCESS_TOKEN)

    /**
     * An empty token counts as signed out, the same as no token.
     */
    fun isAuthenticated(): Boolean = !getAccessToken().isNullOrEmpty()

    fun login(accessToken: String?) {
        // A null token changes nothing and posts no event.
        if (accessToken == null) return
        Log.d("login")
        putString(ACCESS_TOKEN, accessToken)
        EventBus.getDefault().post(SignInOutEvent(true))
    }

    /** Clears the preferences and the user; the developer mode and the device id survive. */
    fun logout() {
        Log.d("logout")
        // Read before clear(), which wipes these keys too, and written back after it.
        val devMode = isDevMode
        val deviceId = getString(DEVICE_ID)
        // Empties the whole preferences file, including tokens, switches, timers and server keys.
        // The user entry is removed from the cache separately.
        settings.edit().clear().apply()
        cache.remove(USER)
        putBoolean(DEV_MODE, devMode)
        putString(DEVICE_ID, deviceId)
        EventBus.getDefault().post(SignInOutEvent(false))
    }

    /**
     * The setter is renamed userValue on the JVM because its default name, setUser, would clash
     * with the function below.
     */
    var user: User?
        @JvmName("userValue") set(value) = setUser(value)
        get() = cache.get(USER, User::class.java) as User?

    fun setUser(value: User?) {
        if (value == null) cache.remove(USER) else cache.put(USER, value)
    }

    var msisdn: String?
        get() = getString(MSISDN)
        set(value) = putString(MSISDN, value)

    // --- server config

    @get:JvmName("config")
    val config: Config
        get() = getConfig()

    /**
     * With no cached config, a fresh Config() is built on every call, so the defaults come from
     * Config's constructor and are never stored.
     */
    fun getConfig(): Config = (cache.get(CONFIG, Config::class.java) as Config?) ?: Config()

    fun putConfig(config: Config) = putObject(CONFIG, config)

    @get:JvmName("paymentSettings")
    val paymentSettings: Payment?
        get() = getPaymentSettings()

    fun getPaymentSettings(): Payment? = getConfig().tv.payment

    /** Ads play unless the server turns them off or the user holds an active subscription. */
    fun isAdsEnabled(user: User?): Boolean =
        getConfig().tv.advertising && user?.allSubs?.none { it.isActive } != false

    // --- device

    @get:JvmName("deviceUID")
    val deviceUID: String
        get() = getDeviceUID()

    /** Made once (ANDROID_ID, else a random UUID) and kept. */
    @SuppressLint("HardwareIds")
    fun getDeviceUID(): String = getString(DEVICE_ID) ?: (AndroidUtils.getDeviceUID(context) ?: UUID.randomUUID().toString())
        .also { putString(DEVICE_ID, it) }

    // --- developer switches

    val isDevMode: Boolean
        get() = getBoolean(DEV_MODE)

    /**
     * Renamed because the property getter's JVM name, isDevServer, would clash with the function
     * of that name.
     */
    @get:JvmName("isDevServerFlag")
    val isDevServer: Boolean
        get() = isDevServer()

    fun isDevServer(): Boolean = getBoolean(DEV_SERVER)

    /**
     * The same clash is avoided here: the getter's JVM name would otherwise be getUseStageApi.
     */
    @get:JvmName("useStageApi")
    val useStageApi: Boolean
        get() = getUseStageApi()

    fun getUseStageApi(): Boolean = getBoolean(STAGE_API)

    @get:JvmName("isTestInteractiveEnabledFlag")
    val isTestInteractiveEnabled: Boolean
        get() = isTestInteractiveEnabled()

    fun isTestInteractiveEnabled(): Boolean = getBoolean(TEST_INTERACTIVE_ENABLED)

    // --- user settings

    fun isInteractiveEnabled(): Boolean = getBoolean(INTERACTIVE_ENABLED)

    /**
     * Defaults to true, so an unset key means on; the promo screen and both order settings work
     * the same way.
     */
    fun isDayDreamEnable(): Boolean = getBoolean(DAY_DREAM, true)

    fun isShowPromoScreenEnable(): Boolean = getBoolean(SHOW_PROMO, true)

    /** True at most once a day: the promo screen on start is then marked as shown. */
    fun shouldShowPromoScreenOnStart(): Boolean =
        isTimeToStart(PROMO_ON_START, TimeUnit.DAYS.toMillis(1)).also { if (it) updateLastStartTime(PROMO_ON_START) }

    @get:JvmName("isDefaultOrderSeriesFlag")
    val isDefaultOrderSeries: Boolean
        get() = isDefaultOrderSeries()

    fun isDefaultOrderSeries(): Boolean = getBoolean(ORDER_SERIES, true)

    fun isDefaultOrderSeasons(): Boolean = getBoolean(ORDER_SEASONS, true)

    var isCaptionsEnabled: Boolean
        get() = getBoolean(CAPTIONS_ENABLED)
        set(value) = putBoolean(CAPTIONS_ENABLED, value)

    /**
     * 0 when unset or stored under another type.
     */
    fun getTvQuality(): Int = getInt(TV_QUALITY, 0)

    fun setTvQuality(index: Int) = putInt(TV_QUALITY, index)

    fun getDvrSetting(): Boolean = getBoolean(DVR, true)

    val dvrType: Boolean
        get() = getDvrSetting()

    /**
     * Both accessors are renamed because getOrbit4Stream and setOrbit4Stream already exist as
     * functions.
     */
    @get:JvmName("orbit4Stream")
    @set:JvmName("orbit4StreamValue")
    var orbit4Stream: Boolean
        get() = getOrbit4Stream()
        set(value) = setOrbit4Stream(value)

    fun getOrbit4Stream(): Boolean = getBoolean(ORBIT4_STREAM, false)

    /**
     * The preference is written before the flow, so a collector reacting to the new value reads
     * the same value from getOrbit4Stream.
     */
    fun setOrbit4Stream(value: Boolean) {
        putBoolean(ORBIT4_STREAM, value)
        orbit4StreamReactive.value = value
    }

    @set:JvmName("orbitByUserValue")
    var orbitByUser: Boolean
        get() = getBoolean(ORBIT_BY_USER)
        set(value) = setOrbitByUser(value)

    fun setOrbitByUser(value: Boolean) = putBoolean(ORBIT_BY_USER, value)

    // --- keys that the server or the developer menu hands in; null until set

    val drmSalt: String? get() = getString(DRM_SALT)
    /**
     * Each key is read from the preferences on every access, so after logout's clear() all of them
     * are null again.
     */
    val drmLicenceServer: String? get() = getString(DRM_LICENCE_SERVER)
    val paymentSalt: String? get() = getString(PAYMENT_SALT)
    val tv1JwtToken: String? get() = getString(TV1_JWT_TOKEN)
    val tv1MasterKey: String? get() = getString(TV1_MASTER_KEY)

    // --- timers

    fun isTimeToStart(action: String, interval: Long): Boolean =
        System.currentTimeMillis() - getLong("TimeStart.$action", 0) > interval

    /**
     * Timers are stored under "TimeStart." plus the action. Example: with an interval of one day
     * and a time saved at noon, isTimeToStart stays false until just past noon the next day,
     * because it needs strictly more than the interval. An unset time reads as 0, so the first
     * check is always true.
     */
    fun updateLastStartTime(action: String) = putLong("TimeStart.$action", System.currentTimeMillis())

    companion object {
        // The keys values are stored under. Renaming one leaves the old value unreachable under
        // its previous name.
        const val ACCESS_TOKEN = "access_token"
        const val MSISDN = "msisdn"
        const val USER = "user"
        const val CONFIG = "config"
        const val DEVICE_ID = "device_id"
        const val DEV_MODE = "dev_mode"
        const val DEV_SERVER = "dev_server"
        const val STAGE_API = "stage_api"
        const val TEST_INTERACTIVE_ENABLED = "test_interactive_enabled"
        const val INTERACTIVE_ENABLED = "interactive_enabled"
        const val DAY_DREAM = "day_dream"
        const val SHOW_PROMO = "show_promo"
        const val PROMO_ON_START = "promo_on_start"
        const val ORDER_SERIES = "order_series"
        const val ORDER_SEASONS = "order_seasons"
        const val CAPTIONS_ENABLED = "captions_enabled"
        const val TV_QUALITY = "tv_quality"
        const val DVR = "dvr"
        const val ORBIT4_STREAM = "orbit4_stream"
        const val ORBIT_BY_USER = "orbit_by_user"
        const val DRM_SALT = "drm_salt"
        const val DRM_LICENCE_SERVER = "drm_licence_server"
        const val PAYMENT_SALT = "payment_salt"
        const val TV1_JWT_TOKEN = "tv1_jwt_token"
        const val TV1_MASTER_KEY = "tv1_master_key"

        // Volatile so that getInstance, which takes no lock, sees the instance once createInstance
        // has set it.
        @Volatile
        private var current: SettingsRepository? = null

        /** Made once per process; a later call keeps the existing instance. */
        @JvmStatic
        @Synchronized
        fun createInstance(context: Context, appConfig: AppConfig?) {
            // The application context is kept. A later call changes nothing, whatever appConfig it
            // passes.
            if (current == null) current = SettingsRepository(context.applicationContext, appConfig)
        }

        /** Throws until [createInstance] has run. */
        @JvmStatic
        fun getInstance(): SettingsRepository = checkNotNull(current) { "SettingsRepository.createInstance was not called" }

        // Both this property and Java's instance() go through getInstance, so both throw before
        // createInstance has run.
        @get:JvmName("instance")
        val instance: SettingsRepository
            get() = getInstance()
    }
}
