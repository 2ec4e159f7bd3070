/*
 * Checks that a download request sent through media3's DownloadService reaches AppDownloadService,
 * whose download manager both stores the request and fetches the file. The active network is made
 * validated first. The service intent recorded by Robolectric is used to create and start the
 * service, and then the main looper is pumped until the test server has seen the file's request.
 */
package ru.obsavel.android.tv.home

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.service.AppDownloadService
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.util.AppManager

/** A download request goes to AppDownloadService, whose download manager keeps it and fetches the file. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    @Test
    fun downloadRequestReachesTheService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The app reads the device id from ANDROID_ID; it is fixed here before any service starts.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // No routes are primed; the test needs only the server's request log.
        TestServer.answer(mapOf())
        // The host's network as a validated one: the download manager waits for that.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val validated = ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Internet plus validated capabilities on the active network; without them the download
        // manager keeps the download waiting.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        val file = Uri.parse(System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY) + "/kino/film-7.mp4")
        // The id "film-7" is the key that the index lookup below uses.
        val request = DownloadRequest.Builder("film-7", file).setData("Film A\n\n7".toByteArray()).build()

        // foreground=false; the call only records a service start, which is read back next.
        DownloadService.sendAddDownload(app, AppDownloadService::class.java, request, false)
        val intent = shadowOf(app).nextStartedService
        assertEquals(AppDownloadService::class.java.name, intent.component?.className)
        // startCommand(0, 1) means flags 0 and start id 1, which hands the add-download intent to
        // the service.
        Robolectric.buildService(AppDownloadService::class.java, intent).create().startCommand(0, 1)

        val index = AppManager.instance!!.downloadManager!!.downloadIndex
        // Up to 250 rounds of looper idling plus a 20 ms sleep, about 5 s; once the file is
        // requested, the rounds do nothing.
        repeat(250) {
            if (TestServer.requests.none { it.startsWith("/kino/film-7.mp4") }) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        // The index must hold the request under its id with the same URI, whether or not the fetch
        // finished.
        assertEquals(file, index.getDownload("film-7")?.request?.uri)
        assertTrue(TestServer.requests.any { it.startsWith("/kino/film-7.mp4") })
    }
}
