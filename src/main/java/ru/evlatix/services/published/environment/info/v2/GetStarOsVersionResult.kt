/*
 * Turns the callback-based fetchStarOsVersion call into a suspending function that returns the
 * version string the service reports.
 */
package ru.evlatix.services.published.environment.info.v2

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.evlatix.services.published.environment.info.v2.callbacks.IVersionCallback

internal suspend fun getStarOsVersionResult(service: IPublicEnvironmentInfoService): String =
    suspendCoroutine { continuation ->
        val resultCallback = object : IVersionCallback.Stub() {
            override fun onVersionResult(version: String) {
                // Resumes the suspended caller with the reported version; a second resume of the
                // same continuation throws IllegalStateException.
                continuation.resume(version)
            }
        }
        // The coroutine stays suspended until the service invokes onVersionResult on this
        // callback.
        service.fetchStarOsVersion(resultCallback)
    }
