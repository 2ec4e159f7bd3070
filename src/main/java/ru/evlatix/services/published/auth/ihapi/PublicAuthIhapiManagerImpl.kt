/*
 * Exposes two suspend queries on a bound auth service, the auth token and the URL, by turning its
 * callback-style binder calls into coroutine results. Each public method gives suspendServiceCall
 * a lambda that issues the service call and a factory that wraps the suspended continuation in a
 * binder callback stub. suspendServiceCall suspends, launches the call on the injected scope
 * through the cached binder helper, and finishes when the stub resumes the continuation or the
 * helper reports a failure.
 */
package ru.evlatix.services.published.auth.ihapi

import android.os.IInterface

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import ru.evlatix.common.binderhelper.CachedBinderHelper
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.published.auth.ihapi.entities.AuthToken

class PublicAuthIhapiManagerImpl(
    private val binderHelper: CachedBinderHelper<IPublicAuthIhapiService>,
    private val scope: CoroutineScope,
) : PublicAuthIhapiManager {

    override suspend fun getAuthToken(): AuthToken? {
        val methodName = "getAuthToken"
        // The type arguments fix the callback interface and the call's return as Unit, and the
        // result type is inferred from the function's declared return type.
        return suspendServiceCall<IAuthTokenCallback, Unit, _>(
            methodName = methodName,
            call = { service, callback ->
                service.getAuthServiceToken(callback)
            },
            builderCallback = { continuation ->
                object : IAuthTokenCallback.Stub() {

                    override fun onResult(dto: AuthTokenDto?) {
                        // The continuation is resumed with the result only while the manager scope
                        // is active; once it is cancelled the caller is resumed with a cancellation.
                        if (scope.isActive) {
                            // A null DTO resumes with null, which suspendServiceCall logs as
                            // failed; a non-null DTO is mapped to an AuthToken.
                            continuation.resume(value = dto?.map())
                        } else {
                            continuation.resumeWithException(CancellationException("$methodName: scope cancelled"))
                        }
                    }
                }
            },
        )
    }

    override suspend fun getIhapiUrl(): String? {
        val methodName = "getIhapiUrl"
        return suspendServiceCall<IIhapiUrlCallback, Unit, _>(
            methodName = methodName,
            call = { service, callback ->
                service.getIhapiUrl(callback)
            },
            builderCallback = { continuation ->
                object : IIhapiUrlCallback.Stub() {

                    override fun onResult(url: String?) {
                        if (scope.isActive) {
                            continuation.resume(value = url)
                        } else {
                            continuation.resumeWithException(CancellationException("$methodName: scope cancelled"))
                        }
                    }
                }
            },
        )
    }

    private companion object {

        /**
         * Bounds only the binder call made inside the helper, not the wait for the callback to
         * deliver its result.
         */
        val TIMEOUT = 30.seconds
    }

    private val logger = Logger.get("PublicAuthIhapiManagerImpl")

    // Invokes the service with a binder callback and suspends until the callback delivers the result.
    private suspend fun <
            I : IInterface,
            C,
            R : Any,
            > suspendServiceCall(
        methodName: String,
        call: (service: IPublicAuthIhapiService, callback: I) -> C?,
        builderCallback: (continuation: Continuation<R?>) -> I,
    ): R? {
        logger.debug(messageFactory = { "$methodName" })
        return suspendCancellableCoroutine { continuation ->
            val callback = builderCallback.invoke(continuation)
            // The call runs as a child of the manager scope, so the suspended caller waits on the
            // callback rather than on this launched job.
            scope.launch {
                binderHelper.suspendExecuteWithResult { service ->
                    withTimeoutOrNull(TIMEOUT) {
                        call.invoke(service, callback)
                    }
                }.onFailure { ex ->
                    logger.error(messageFactory = { "$methodName: error" }, t = ex)
                    // A failure reported by the binder helper ends the wait with the same
                    // exception, so it is thrown to the caller of getAuthToken or getIhapiUrl.
                    continuation.resumeWithException(exception = ex)
                }
            }
        }.also { response ->
            val completed = response != null
            logger.debug(messageFactory = { "$methodName: ${if (completed) "success" else "failed"}" })
        }
    }
}
