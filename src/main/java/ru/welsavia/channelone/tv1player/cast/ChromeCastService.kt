/*
 * Finds Chromecast devices on a network interface and casts a receiver app to one of them.
 * Discovery loops on the IO dispatcher, keeps devices keyed by name and tells the listener on the
 * main thread only when the set of names changes. Streaming connects, reports the start, launches
 * the receiver app, sends it a start request and then polls until the app stops running. It
 * reports the stop and disconnects afterwards. Both loops run under one parent Job, and stop
 * cancels them and shuts discovery down.
 */
package ru.welsavia.channelone.tv1player.cast

import com.thirdegg.chromecast.api.v2.ChromeCast
import com.thirdegg.chromecast.api.v2.ChromeCasts

import java.net.InetAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.welsavia.channelone.tv1player.api.entries.CafSender
import ru.welsavia.channelone.tv1player.api.entries.CastRequest
import ru.welsavia.channelone.tv1player.util.Loggi

import kotlin.coroutines.CoroutineContext

/**
 * Launches default to the main dispatcher and are children of job, so stop can cancel each loop on
 * its own.
 */
class ChromeCastService(val cafSender: CafSender?) : CoroutineScope {
    private val job = Job()
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    /**
     * Keyed by device name, so devices sharing a name collapse into one entry, the last one
     * returned.
     */
    private var devicesList: HashMap<String, ChromeCast> = hashMapOf()
    val devices get() =  devicesList.values.toList()
    fun isAvailableDevices() = devicesList.isNotEmpty()

    private var chromeCastDiscoveryJob: Job? = null
    private var chromeCastStreamJob: Job? = null

    var isStreaming = false
        private set

    companion object {
        const val SEARCH_DEVICES_TIMEOUT = 5_000L
        const val REPEAT_SEARCH_TIMEOUT = 10_000L
        const val CHECK_TV_APP_IS_RUNNING_TIMEOUT = 5_000L
    }

    private var onDeviceListChangedListener: ((List<ChromeCast>) -> Unit)? = null
    fun onDeviceListChanged(onDeviceListChangedListener: (List<ChromeCast>) -> Unit) {
        this.onDeviceListChangedListener = onDeviceListChangedListener
    }

    fun startDiscovery(address: InetAddress) {
        chromeCastDiscoveryJob = launch(Dispatchers.IO) {
            while (isActive) {
                try {
                    ChromeCasts.restartDiscovery(address)
                    delay(SEARCH_DEVICES_TIMEOUT)
                    val currentDevices = ChromeCasts.get()
                        .associateBy({ it.name }, { it })
                    // Only the name sets are compared, so a known device reappearing at a new
                    // address does not trigger the listener.
                    if (currentDevices.keys != devicesList.keys) {
                        devicesList = HashMap(currentDevices)
                        withContext(Dispatchers.Main) {
                            onDeviceListChangedListener?.invoke(devices)
                        }
                    }
                } catch (e: Exception) {
                    Loggi.e("CHROMECAST_EXCEPTION", e)
                }

                // One cycle takes about 15 seconds, the 5-second wait for discovery plus this
                // pause, which also follows a failed pass.
                delay(REPEAT_SEARCH_TIMEOUT)
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun startStream(
        chromeCast: ChromeCast,
        onStreamStartedListener: () -> Unit,
        onStreamStoppedListener: () -> Unit
    ) {
        // Without a sender there is no receiver id, so nothing happens and neither listener fires.
        if (cafSender == null) return

        chromeCastStreamJob = launch(Dispatchers.IO) {
            // Lets the catch block call the stop listener only when the start listener has already
            // run.
            var started = false
            try {
                chromeCast.connect()

                withContext(Dispatchers.Main) {
                    onStreamStartedListener.invoke()
                }
                started = true

                chromeCast.launchApp(cafSender.receiverId)
                chromeCast.send<Any>(
                    cafSender.receiverNamespace,
                    CastRequest(
                        action = cafSender.commands.start.action,
                        receiverConfigUrl = cafSender.commands.start.receiverConfigUrl
                    ),
                    null
                )

                isStreaming = true

                // Poll until the receiver app is no longer running on the device
                while (checkAppIsRunning(chromeCast)) {
                    delay(CHECK_TV_APP_IS_RUNNING_TIMEOUT)
                }

                isStreaming = false
                // Clears its own reference only on a normal end, where the app quit on the device.
                chromeCastStreamJob = null

                withContext(Dispatchers.Main) {
                    onStreamStoppedListener.invoke()
                }
            } catch (e: Exception) {
                Loggi.e("CHROMECAST_EXCEPTION", e)
                isStreaming = false
                // After stop cancels this job, isActive is false, so a cancelled stream does not
                // report a stop.
                if (started && isActive) {
                    withContext(Dispatchers.Main) {
                        onStreamStoppedListener.invoke()
                    }
                }
            } finally {
                // Runs after success, failure or cancellation, and a failing disconnect is only
                // logged.
                try {
                    chromeCast.disconnect()
                } catch (e: Exception) {
                    Loggi.e("CHROMECAST_EXCEPTION", e)
                }
            }
        }
    }

    /**
     * Returns false for a missing sender or any status error, which ends the polling loop as if
     * the app had quit.
     */
    private fun checkAppIsRunning(chromeCast: ChromeCast): Boolean {
        return if (cafSender == null) false
        else try {
            chromeCast.runningApp != null && chromeCast.status.applications.any {
                it.id == cafSender.receiverId
            }
        } catch (e: Exception) {
            Loggi.e("CHROMECAST_EXCEPTION", e)
            false
        }
    }

    /**
     * The parent job is not cancelled, so discovery or streaming can be started again afterwards.
     */
    fun stop() {
        isStreaming = false
        chromeCastDiscoveryJob?.cancel()
        chromeCastStreamJob?.cancel()

        launch(Dispatchers.IO) {
            ChromeCasts.stopDiscovery()
        }
    }
}
