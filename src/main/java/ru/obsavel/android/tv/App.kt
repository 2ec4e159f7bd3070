/*
 * Sets up the application process: it starts analytics, and only in the app's main process it
 * prepares caches, security, SDKs, the API clients and activity tracking. onCreate runs each step
 * in order inside Trace sections so each one shows up in startup traces. A shared lifecycle
 * callback counts started activities to detect when the app comes to the foreground or goes to the
 * background. The same callback uses the lastPaused timestamp to restart the main screen after a
 * long idle period. The class also serves as the WorkManager configuration provider and the Coil
 * image loader factory.
 */
package ru.obsavel.android.tv

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.os.Trace
import android.view.WindowManager
import android.widget.Toast
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.bumptech.glide.Glide
import com.scottyab.rootbeer.RootBeer
import dagger.hilt.android.HiltAndroidApp
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.sentry.Sentry
import java.security.Security
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.bouncycastle.jce.provider.BouncyCastleProvider
import ru.obsavel.android.UserRepository
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.ProjectsMgr
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.tv.util.isWebViewAvailable
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.analytics.AppMetricaProfileObserver
import ru.obsavel.android.tv.util.playback.NetworkSpeedProber
import ru.obsavel.android.util.AppManager
import ru.obsavel.android.util.CacheCleaner
import ru.obsavel.android.util.Log
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.evlatix.services.published.environment.info.EnvironmentInfoHelper

@HiltAndroidApp
class App : Hilt_App(), Configuration.Provider, ImageLoaderFactory {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Assigned only in the main process branch of onCreate; reading it from another process throws
     * because it is lateinit.
     */
    lateinit var channelOneApiClient: ChannelOneApiClient
        internal set
    internal lateinit var projectsMgr : ProjectsMgr

    @Inject
    lateinit var repository: KinoContentRepository

    var isVideoPlay = false
    var isAppActive = true
    /**
     * Wall-clock milliseconds of the last pause or resume; 0 means no activity has been resumed or
     * paused yet, so the idle check is skipped.
     */
    var lastPaused = 0L

    @Inject lateinit var userRepository: UserRepository

    @Inject
    lateinit var ktorKinoTvClient: KinoTvApi

    @Inject lateinit var appMetricaProfileObserver: AppMetricaProfileObserver

    @Inject lateinit var networkSpeedProber: NetworkSpeedProber

    @Inject lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        // This outer section is closed in the finally at the end of onCreate, so it stays balanced
        // even if a startup step throws.
        Trace.beginSection("startup:app.onCreate")
        try {
            // 1. AppMetrica.
            val config = AppMetricaConfig.newConfigBuilder(appConfig.serviceKeys.appMetricaKey)
                .withLogs().build()
            AppMetrica.activate(this, config)
            AppMetrica.enableActivityAutoTracking(this)

            appMetricaProfileObserver // Это просто доступ, но он уже должен быть проинжекчен.

            // If this returns false, every step below is skipped, so other processes get analytics
            // but no clients, callbacks or probes.
            if (isMainProcess()) {
                AppManager.instance = AppManager(this)
                // 2. Очистка кеша приложения
                Trace.beginSection("startup:app.cacheClean")
                try {
                    CacheCleaner.clearAppCache(this)
                } finally {
                    Trace.endSection()
                }

                // Показ Toast при ошибке загрузки
                MainScope().launch {
                    val errorLoadChannel = repository.errorLoadChannel
                    errorLoadChannel.collectLatest {
                        Toast.makeText(
                            this@App, getString(R.string.error_io), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // 4. BouncyCastle как основной провайдер безопасности.
                Trace.beginSection("startup:app.bouncy")
                try {
                    // Position 1 gives BouncyCastle the highest JCA preference, ahead of the
                    // platform providers.
                    Security.insertProviderAt(BouncyCastleProvider(), 1)
                } finally {
                    Trace.endSection()
                }

                // 5. Инициализация Valvoro SDK.
                Trace.beginSection("startup:app.valvoro")
                try {
                    ValvoroSDK.init(this)
                } finally {
                    Trace.endSection()
                }

                // 6. Отключение отладочного логирования.
                Log.DEBUG_ENABLED = false

                // 7. Инициализация singleton SettingsRepository
                Trace.beginSection("startup:app.settingsRepository")
                try {
                    // Runs before channelOneApiClient is built below, which reads useStageApi from
                    // the injected settingsRepository.
                    SettingsRepository.createInstance(this, appConfig)
                } finally {
                    Trace.endSection()
                }

                // 9. Инициализация 1TV API клиента с учётом stage
                channelOneApiClient = ChannelOneApiClient(
                    this,
                    if (settingsRepository.useStageApi) {
                        appConfig.endpoints.channelOneStageBaseUrl
                    } else {
                        appConfig.endpoints.channelOneBaseUrl
                    },
                    appConfig,
                )

                // 8. ProjectsMgr
                projectsMgr = ProjectsMgr(
                    this,
                    channelOneApiClient,
                )

                // sentry
                if (userRepository.isAnyAuthenticated()) {
                    // The Sentry user is set only when someone is authenticated and a userId is
                    // present; otherwise no Sentry user is set here.
                    userRepository.userDataStorage.user?.userId?.let { userId ->
                        val sentryUser = io.sentry.protocol.User()
                        sentryUser.id = userId

                        Sentry.setUser(sentryUser)
                    }
                }

                registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    // Shared by every activity. For example, A starts (1), B starts (2), A stops
                    // (1), B stops (0). StartApplication fires on the first start and
                    // StopApplication fires on the last stop.
                    var countStartedActivities = 0

                    override fun onActivityCreated(
                        activity: Activity,
                        savedInstanceState: Bundle?
                    ) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                        if (countStartedActivities == 0) {
                            sendUserEvent(this@App, UserEvent.StartApplication)
                        }
                        countStartedActivities++
                        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }

                    override fun onActivityResumed(activity: Activity) {
                        if (lastPaused > 0) {
                            // После простоя больше часа перезапускаем главный экран
                            val daysIdle = (System.currentTimeMillis() - lastPaused) / 1000
                            // daysIdle is a count of seconds. A resume 3,601,000 ms after the last
                            // pause gives 3601, which is over 3600, so the task is cleared and
                            // MainActivity is relaunched.
                            if (daysIdle > 60 * 60) {
                                val startActivity = Intent(activity, MainActivity::class.java)
                                    .setFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                or Intent.FLAG_ACTIVITY_NEW_TASK
                                                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    )
                                startActivity(startActivity)
                            }
                        }
                        // Refreshing the timestamp on resume stops the same gap from triggering
                        // another restart when the relaunched activity resumes.
                        lastPaused = System.currentTimeMillis()
                    }

                    override fun onActivityPaused(activity: Activity) {
                        lastPaused = System.currentTimeMillis()
                    }

                    override fun onActivityStopped(activity: Activity) {
                        countStartedActivities--
                        if (countStartedActivities == 0) {
                            sendUserEvent(this@App, UserEvent.StopApplication)
                        }
                    }

                    override fun onActivitySaveInstanceState(
                        activity: Activity,
                        outState: Bundle
                    ) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                    }
                })

                Trace.beginSection("startup:app.root")
                try {
                    // checkRoot only reports a rooted device to analytics; startup continues
                    // either way.
                    checkRoot()
                } finally {
                    Trace.endSection()
                }
                checkIsTelevision()
                checkIsSber()
                checkHavingWebView()
                // Started last, after the clients and callbacks above are in place.
                networkSpeedProber.startProbe(this)
            } // isMainProcess
        } finally {
            Trace.endSection()
        }
    }

    fun checkRoot() {
        val rootBeer = RootBeer(this)
        rootBeer.setLogging(false)
        // RootBeer's built-in checks decide this flag; when it is set, only the Root analytics
        // event is sent.
        if (rootBeer.isRooted) {
            Analytics.sendEvent(AnalyticsState.Application.Root)
        }
    }

    fun checkIsTelevision() {
        // FEATURE_LEANBACK marks a device with a TV interface; only non-TV devices send an
        // analytics event.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            Log.d("", "Running on a TV Device")
        } else {
            Analytics.sendEvent(AnalyticsState.Application.NonAndroidTV)
            Log.d("", "Running on a non-TV Device")
        }
    }

    fun checkIsSber() {
        if (EnvironmentInfoHelper.isSberDevice(this)) {
            Analytics.sendEvent(AnalyticsState.Application.SberDevice)
            Log.d("", "Running on a Sber Device")
        } else {
            Log.d("", "Running on not Sber Device")
        }
    }

    fun checkHavingWebView() {
        // Reports devices where the WebView check fails; nothing else changes at startup.
        if (!isWebViewAvailable(this)) {
            Analytics.sendEvent(AnalyticsState.Application.WithoutWebViewPackage)
        }
    }

    companion object {
        /**
         * Casts the application context to App and reads projectsMgr. This throws if called in a
         * process where the main-process setup did not run.
         */
        fun getProjectsMgr(context: Context): ProjectsMgr =
            (context.applicationContext as App).projectsMgr
    }

    fun setChanelOneBaseUrl(baseUrl: String) {
        // Changes the base URL of the existing client in place, so later requests made through
        // this instance use the new URL.
        channelOneApiClient.baseUrl = baseUrl
    }

    fun setKinoTvBaseUrl(baseUrl: String) {
        // Delegates to the injected KinoTvApi client, which exists in every process because Hilt
        // injects it.
        ktorKinoTvClient.setBaseUrl(baseUrl)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()

    fun isMainProcess(): Boolean {
        val pid = Process.myPid()
        val manager = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list becomes an empty list, so the method
        // returns false.
        val runningProcess = manager?.runningAppProcesses ?: emptyList()

        runningProcess.forEach {
            if (it.pid == pid) {
                // The main process is named after the package. Secondary processes carry a suffix,
                // so their names don't match.
                return packageName == it.processName
            }
        }
        return false
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // runCatching keeps a Glide failure during memory pressure from crashing the app; only
        // Glide's memory cache is cleared here.
        runCatching { Glide.get(this).clearMemory() }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system trim level straight to Glide, which decides how much to evict.
        runCatching { Glide.get(this).trimMemory(level) }
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                // Adds SVG decoding to Coil's default decoders.
                add(SvgDecoder.Factory())
            }
            .crossfade(false)
            .memoryCache {
                // 8% памяти при memoryClass меньше 512 МБ, иначе 15%.
                MemoryCache.Builder(this)
                    .maxSizePercent( if( ((getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.memoryClass ?: 0)<512 ) 0.08 else 0.15 )
                    .build()
            }
            .diskCache {
                // Kept in its own subdirectory of cacheDir, capped at 100 MB; Coil evicts entries
                // beyond that size.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("coil_image_cache"))
                    .maxSizeBytes(100L * 1024 * 1024) // 100 MB
                    .build()
            }
            .build()
    }
}
