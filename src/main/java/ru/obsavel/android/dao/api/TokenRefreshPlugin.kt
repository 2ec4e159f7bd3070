/*
 * Gives a Ktor client one retry when a request to a protected path fails with 403 or an
 * invalid-access-token error body, refreshing the token before that retry. retryIf decides whether
 * to refresh and retry. A mutex and lastRefreshedToken are shared by every request of this client
 * config, so concurrent failures run only one refresh. modifyRequest then puts the stored token
 * into the retried request.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.errors.ApiError
import ru.obsavel.android.util.errors.parseErrorFromBody

const val TAG = "TokenRefresh"

fun HttpClientConfig<*>.installTokenRefresh(tokenConfig: TokenRefreshConfig) {
    val mutex = Mutex()
    /** Access token obtained by the last refresh; a failure with an older token does not trigger another refresh. */
    var lastRefreshedToken: String? = null

    install(HttpRequestRetry) {
        maxRetries = 1
        retryIf { request, response ->
            val path = response.call.request.url.encodedPath
            // This is a substring match, so any path containing one of the configured fragments
            // counts as protected.
            val protected = tokenConfig.protectedPaths.any { path.contains(it) }
            if (!protected) return@retryIf false
            // The retryIf block is not a suspend function, so reading the body blocks the calling
            // thread.
            val body = runBlocking { response.bodyAsText() }
            val shouldRefresh = response.status == HttpStatusCode.Forbidden ||
                parseErrorFromBody(body) is ApiError.AccessTokenInvalid
            if (!shouldRefresh) return@retryIf false
            // Current token came from a refresh after this request was sent: retry without refreshing again.
            val sentToken = request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")
            val current = tokenConfig.getAccessToken()
            if (current != null && current == lastRefreshedToken && current != sentToken) return@retryIf true
            kotlinx.coroutines.runBlocking {
                mutex.withLock {
                    val cur = tokenConfig.getAccessToken()
                    // This check is repeated under the lock, so a caller that waited while another
                    // refreshed skips its own refresh.
                    if (cur != null && cur == lastRefreshedToken && cur != sentToken) return@withLock
                    Log.d(TAG, "Refreshing token...")
                    val result = tokenConfig.refreshTokenCall(tokenConfig.getRefreshToken())
                    result.fold(
                        onSuccess = { dto ->
                            tokenConfig.saveToken(dto)
                            lastRefreshedToken = tokenConfig.getAccessToken()
                            Log.d(TAG, "Token refreshed successfully")
                        },
                        onFailure = { e ->
                            Log.e(TAG, "Token refresh failed: ${e.message}")
                            tokenConfig.onRefreshFailure()
                        }
                    )
                }
            }
            // This is true even when the refresh failed, so the request is still retried once with
            // whatever token is then stored.
            true
        }
        modifyRequest {
            val token = tokenConfig.getAccessToken()
            // The old header is removed first, so the retry carries exactly one Authorization
            // header, or none if no token is stored.
            it.headers.remove(HttpHeaders.Authorization)
            if (token != null) {
                it.headers.append(HttpHeaders.Authorization, "Bearer $token")
            }
        }
    }
}
