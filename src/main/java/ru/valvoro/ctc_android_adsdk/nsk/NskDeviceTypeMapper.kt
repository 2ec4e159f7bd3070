// Kotlin form of NskDeviceTypeKt.deviceTypeMapper, which the Kotlin callers import as an extension.
@file:JvmName("NskDeviceTypeMapper")

package ru.valvoro.ctc_android_adsdk.nsk

import nsk.ads.sdk.library.configurator.enums.DeviceType

/**
 * Passes this straight to NskDeviceTypeKt.deviceTypeMapper, so the conversion to the NSK library's
 * DeviceType is done by that one function.
 */
fun NskDeviceType.deviceTypeMapper(): DeviceType = NskDeviceTypeKt.deviceTypeMapper(this)
