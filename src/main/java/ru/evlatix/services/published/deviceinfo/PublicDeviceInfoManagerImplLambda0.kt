/*
 * Function object that asks the service for the MAC address over Wi-Fi, in the
 * receiver-plus-callback shape that fetchMacAddress takes.
 */
package ru.evlatix.services.published.deviceinfo

import kotlin.jvm.functions.Function2

import ru.evlatix.services.published.deviceinfo.callbacks.IMacAddressCallback

class PublicDeviceInfoManagerImplLambda0 : Function2<IPublicDeviceInfoService, IMacAddressCallback, Unit> {
    operator override fun invoke(service: IPublicDeviceInfoService, callback: IMacAddressCallback) = service.requestMacAddressOverWifi(callback)
}
