/*
 * Declares the contract for building plain and cached BinderHelper instances from a context,
 * intent, bind flags, binder-conversion function and optional impl string. The two extension
 * functions are shortcuts that fix impl to null and forward everything else.
 */
package ru.evlatix.common.binderhelper

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface

interface BinderHelperFactory2 {
    fun <BinderInterface : IInterface> create(
        context: Context,
        intent: Intent,
        impl: String? = null,
        flags: Int = Context.BIND_AUTO_CREATE,
        getBinding: (binder: IBinder) -> BinderInterface,
    ): BinderHelper<BinderInterface>

    fun <BinderInterface : IInterface> createCached(
        context: Context,
        intent: Intent,
        impl: String?,
        timeout: Long = 3000L,
        flags: Int = Context.BIND_AUTO_CREATE,
        getBinding: (binder: IBinder) -> BinderInterface,
    ): CachedBinderHelper<BinderInterface>
}

/**
 * Passes flags and getBinding positionally after named arguments, which Kotlin accepts because
 * they keep declaration order.
 */
inline fun <reified BinderInterface : IInterface> BinderHelperFactory2.create(
    context: Context,
    intent: Intent,
    flags: Int = Context.BIND_AUTO_CREATE,
    noinline getBinding: (binder: IBinder) -> BinderInterface,
): BinderHelper<BinderInterface> = create(
    context = context,
    intent = intent,
    impl = null,
    flags,
    getBinding,
)

/**
 * The interface method gives impl no default, so this shortcut supplies null for it.
 */
inline fun <reified BinderInterface : IInterface> BinderHelperFactory2.createCached(
    context: Context,
    intent: Intent,
    timeout: Long = 3000L,
    flags: Int = Context.BIND_AUTO_CREATE,
    noinline getBinding: (binder: IBinder) -> BinderInterface,
): CachedBinderHelper<BinderInterface> = createCached(
    context = context,
    intent = intent,
    impl = null,
    timeout = timeout,
    flags,
    getBinding,
)
