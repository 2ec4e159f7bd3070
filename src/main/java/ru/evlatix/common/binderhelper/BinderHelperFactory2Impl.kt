/*
 * create always returns a BinderHelperImpl; createCached wraps one made by create with the same
 * arguments in CachedBinderHelperImpl, which adds the timeout. A null impl falls back to
 * "BinderHelper" or "CachedBinderHelper", so the inner and outer helpers of a cached pair share a
 * logger name only when impl is given.
 */
package ru.evlatix.common.binderhelper

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import ru.evlatix.common.logger.Logger

/**
 * Builds [BinderHelperImpl]s; [impl] names the helper in the log.
 */
class BinderHelperFactory2Impl : BinderHelperFactory2 {

    override fun <BinderInterface : IInterface> create(
        context: Context,
        intent: Intent,
        impl: String?,
        flags: Int,
        getBinding: (binder: IBinder) -> BinderInterface,
    ): BinderHelper<BinderInterface> = BinderHelperImpl(
        context = context,
        intent = intent,
        logger = Logger.get(impl ?: "BinderHelper"),
        serviceCreationFlags = flags,
        getBinding = getBinding,
    )

    override fun <BinderInterface : IInterface> createCached(
        context: Context,
        intent: Intent,
        impl: String?,
        timeout: Long,
        flags: Int,
        getBinding: (binder: IBinder) -> BinderInterface,
    ): CachedBinderHelper<BinderInterface> = CachedBinderHelperImpl(
        origin = create(context, intent, impl, flags, getBinding),
        logger = Logger.get(impl ?: "CachedBinderHelper"),
        timeout = timeout,
    )
}
