/*
 * Implements PartnerTokenApi on top of a cached binder connection to IAccountLinkingService.
 * getPartnerToken reads the token DTO through the helper and maps it to a domain Result.
 * isPrelogin and requestLogin go through wrapCallback, which turns a callback-based service call
 * into a suspending call that finishes when the callback stub resumes the continuation. getVersion
 * asks the same shared helper for the service version.
 */
package ru.evlatix.services.partner.token.api

import android.os.IInterface

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.CachedBinderHelper
import ru.evlatix.common.binderhelper.SinceVersion
import ru.evlatix.common.binderhelper.sdk.getVersionForSdk
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.auth.aidl.IAccountLinkingService
import ru.evlatix.services.auth.aidl.PartnerTokenResultDto
import ru.evlatix.services.auth.aidl.callbacks.ILoginRequestCallback
import ru.evlatix.services.auth.aidl.callbacks.PreloginStatusCallback
import ru.evlatix.services.partner.token.PartnerTokenApi
import ru.evlatix.services.partner.token.api.mapper.mapDtoResult
import ru.evlatix.services.partner.token.entities.PartnerToken

/**
 * Real implementation for retrieving partner token.
 */
public class PartnerTokenImpl(
    private val helper: CachedBinderHelper<IAccountLinkingService>,
    dispatchers: CoroutineDispatchers
) : PartnerTokenApi {

    private val logger: Logger = Logger.get("PartnerTokenImpl")

    @SinceVersion(version = 1)
    override suspend fun getPartnerToken(): Result<PartnerToken> {
        logger.debug { "getPartnerToken()" }
        // The property read runs inside the helper, so a binder failure comes back as a failed
        // Result.
        val resultDto: Result<PartnerTokenResultDto> = helper.executeWithResult {
            it.partnerToken
        }
        logger.debug { "getPartnerToken(): resultDto = $resultDto" }
        // The DTO Result is converted to the domain PartnerToken Result, and a failure is kept as
        // a failure.
        val result: Result<PartnerToken> = resultDto.mapDtoResult()
        logger.debug { "getPartnerToken(): got result: $result" }
        return result

    }

    @SinceVersion(version = 2)
    override suspend fun isPrelogin(): Result<Boolean> {
        // The type arguments are written out here: the callback type is PreloginStatusCallback,
        // the call returns Unit, and the result is Boolean.
        return helper.wrapCallback<IAccountLinkingService, PreloginStatusCallback, Unit, Boolean>(
            methodName = ::isPrelogin.name,
            methodCall = { service, callback -> service.fetchPreloginStatus(callback) },
            callbackWrapper = { continuation ->
                object : PreloginStatusCallback.Stub() {
                    // A continuation from suspendCoroutine can be resumed only once, so a second
                    // onResult would throw IllegalStateException.
                    override fun onResult(result: Boolean) = continuation.resume(result)
                }
            }
        )
    }

    @SinceVersion(version = 4)
    override suspend fun requestLogin(): Result<Boolean> =
        helper.wrapCallback(
            methodName = ::requestLogin.name,
            methodCall = { service, callback -> service.requestLogin(callback) },
            callbackWrapper = { continuation ->
                object : ILoginRequestCallback.Stub() {
                    // The callback's Boolean, though its parameter is named isPrelogin, becomes
                    // the result of requestLogin.
                    override fun onResult(isPrelogin: Boolean) = continuation.resume(isPrelogin)
                }
            }
        )

    /**
     * Get version for [ru.evlatix.services.partner.token.PartnerTokenApi].
     *
     * @see getVersionForSdk
     */
    override fun getVersion(): Int? {
        logger.debug { "getVersion()" }
        return getVersionForSdk(helper, logger)
    }

    // Calls a callback-based service method and suspends until the callback delivers the result.
    private suspend fun <IService : IInterface, ICallback : IInterface, T, R : Any> BinderHelper<IService>.wrapCallback(
        methodName: String,
        methodCall: (IService, ICallback) -> T,
        callbackWrapper: (Continuation<R>) -> ICallback
    ): Result<R> {
        // The coroutine stays suspended after methodCall returns and resumes only when the
        // callback stub resumes the continuation.
        val result = suspendExecuteWithResult { service ->
            suspendCoroutine<R> { continuation ->
                methodCall(service, callbackWrapper(continuation))
            }
        }
        // Logging here has no effect on the result, which is returned as it came.
        result
            .onSuccess { logger.debug { "$methodName: result = $it" } }
            .onFailure { logger.error(it) { "$methodName: error" } }
        return result
    }
}
