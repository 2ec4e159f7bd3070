// Kotlin form of YandexSdkExtentionsKt.loadAd, which the Kotlin callers import as an extension.
@file:JvmName("YandexSdkExtensions")

package ru.valvoro.extensions

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The caller's continuation is handed to YandexSdkExtentionsKt.loadAd, which either returns the ad
 * at once or returns COROUTINE_SUSPENDED and resumes the continuation later. Resumption is
 * uninterceptred, so it happens on whatever thread resumes it.
 */
suspend fun InstreamAdLoader.loadAd(context: Context, requestConfiguration: InstreamAdRequestConfiguration): InstreamAd =
    suspendCoroutineUninterceptedOrReturn { YandexSdkExtentionsKt.loadAd(this, context, requestConfiguration, it) }
