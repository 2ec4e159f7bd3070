/*
 * Sends one Mediascope event as a GET to the fixed counter URL, with each map entry added as a
 * query parameter. The request runs on the IO dispatcher. Other exceptions are caught, so send
 * returns normally.
 */
package ru.obsavel.android.tv.loader.statistic

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.player.core.statistics.MediascopeEventApi

class MediascopeEventCounterApi @Inject constructor(
    private val httpClient: HttpClient
) : MediascopeEventApi {

    override suspend fun send(params: Map<String, Any?>) {
        try {
            withContext(Dispatchers.IO) {
                httpClient.get(BASE_URL) {
                    params.forEach { parameter(it.key, it.value) }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancelling the calling coroutine is not swallowed by the generic
            // Exception branch below.
            throw e
        } catch (e: Exception) {
            e.message
        }
        params.forEach {
            it.value.toString()
        }
    }

    companion object {
        const val BASE_URL = "https://tns-counter.ru/e/ec01&"
        const val LOG_TAG = "MEDIASCOPE"
    }
}
