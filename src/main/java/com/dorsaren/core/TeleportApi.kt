/*
 * Fronts a web-view-backed engine for callers: the constructor builds the environment, HTTP client
 * provider, Moshi, clock, milestone measurer and schedulers, feeds them into one WebViewFacade,
 * and a WebRequestHandler joins that facade with the HTTP handler. Statistics, peering mode,
 * buffering and connection id calls pass straight to the facade, while execute wraps each request
 * and runs it through the handler. Field order matters, since each initializer reads fields
 * declared above it.
 */
package com.dorsaren.core

import android.content.Context
import androidx.annotation.AnyThread
import com.squareup.moshi.Moshi
import com.dorsaren.core.http.HttpRequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.metrics.DummyTimeMilestoneMeasurer
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.SchedulersProviderImpl
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.moshi.buildConfigured
import com.dorsaren.core.webview.WebRequestHandler
import com.dorsaren.core.webview.WebViewFacade
import java.io.IOException
import kotlinx.coroutines.runBlocking

@AnyThread
class TeleportApi(context: Context, configuration: TeleportConfiguration) {

    private val env = Env(context)
    private val okHttpProvider = OkHttpProvider(env)
    private val httpRequestHandler = HttpRequestHandler(okHttpProvider)
    private val moshi = Moshi.Builder().buildConfigured()
    private val time = Time()
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer = DummyTimeMilestoneMeasurer.INSTANCE
    private val schedulersProvider: SchedulersProvider = SchedulersProviderImpl()
    /**
     * The facade gets the same okHttpProvider instance as the HTTP handler, so both draw clients
     * from one provider.
     */
    internal val webViewFacade = WebViewFacade(
        context,
        configuration,
        moshi,
        timeMilestoneMeasurer,
        time,
        schedulersProvider,
        env,
        okHttpProvider
    )
    private val webViewRequestHandler = WebRequestHandler(webViewFacade, httpRequestHandler)

    @AnyThread
    fun release() = webViewRequestHandler.release()

    @AnyThread
    fun buffering() = webViewFacade.buffering()

    fun getStatTotal(): StatTotalResult? = webViewFacade.getStatTotal()

    fun getStatDetails(): StatDetails? = webViewFacade.getStatDetails()

    fun getPeeringMode(delegate: (PeeringMode?) -> Unit) = webViewFacade.requestPeeringMode(delegate)

    fun setPeeringMode(mode: PeeringMode) = webViewFacade.setPeeringMode(mode)

    @Throws(TeleportRequestException::class, IOException::class)
    fun execute(request: TeleportRequest): TeleportResponse = runBlocking {
        val internalRequest = RequestInternal(request)
        webViewRequestHandler.handle(internalRequest).toTeleportResponse()
    }

    fun getConnectionId(): String? = webViewFacade.getConnectionId()
}
