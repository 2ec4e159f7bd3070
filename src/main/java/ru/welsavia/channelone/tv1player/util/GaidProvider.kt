package ru.welsavia.channelone.tv1player.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Holds the advertising id (GAID) once it has been loaded. */
object GaidProvider : CoroutineScope {

    /**
     * The scope runs on the main thread by default, so callers that launch here without a
     * dispatcher touch the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * A supervisor job keeps one failed load from cancelling the scope and blocking later initGaid
     * calls.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Stays null until a load succeeds and is never reset, so readers must handle the
     * not-yet-loaded case.
     */
    var gaid: String? = null
        private set

    /** Loads the advertising id in the background and stores it in [gaid]. */
    fun initGaid(context: Context) {
        launch(Dispatchers.IO) {
            try {
                // This call blocks and may not run on the main thread, hence the IO dispatcher.
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                gaid = info.id
            } catch (throwable: Throwable) {
                // Any failure is only logged and leaves the previous value in place.
                Loggi.e("GAID_PROVIDER", throwable)
            }
        }
    }
}
