/*
 * Turns a callback-based MAC address request into a suspending call that resumes when the service
 * invokes onResult.
 */
package ru.evlatix.services.published.deviceinfo

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.evlatix.services.published.deviceinfo.callbacks.IMacAddressCallback

private suspend fun fetchMacAddress(service: IPublicDeviceInfoService, function: IPublicDeviceInfoService.(IMacAddressCallback) -> Unit): Result<String?> = suspendCoroutine { continuation ->
    function(service, object : IMacAddressCallback.Stub() {
        override fun onResult(mac: String?) {
            // A null address still counts as success, and a second onResult call would make resume
            // throw.
            continuation.resume(Result.success(mac))
        }
    })
}
