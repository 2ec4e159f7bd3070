/*
 * One shared holder whose id is filled by a background thread; reads return null until that thread
 * finishes, or if it fails.
 */
package ru.obsavel.android.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Holds the device's advertising id for ad requests; read on a background thread at setup. */
class AdvertisingIdHelper private constructor() {
    /**
     * Volatile, so a value written by the worker thread is seen by other threads.
     */
    @Volatile
    var advertisingId: String? = null
        private set

    fun setupAdvertisingString(context: Context) {
        // The application context, so the thread holds no Activity.
        val appContext = context.applicationContext
        Thread {
            advertisingId = try {
                AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
            } catch (e: Exception) {
                Log.e(e)
                null
            }
        }.start()
    }

    companion object {
        private val instance = AdvertisingIdHelper()

        @JvmStatic
        fun getInstance(): AdvertisingIdHelper = instance
    }
}
