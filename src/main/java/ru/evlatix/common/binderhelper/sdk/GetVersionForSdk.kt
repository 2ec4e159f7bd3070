package ru.evlatix.common.binderhelper.sdk

import android.os.IInterface
import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.logger.Logger

/**
 * The bound service's version, or null when its metadata gives none.
 */
fun <T : IInterface> BinderHelper<T>.getVersionForSdk(logger: Logger): Int? =
    getVersion()
        .onFailure { logger.warn(it) { "getVersionForSdk(): no service version" } }
        .getOrNull()
