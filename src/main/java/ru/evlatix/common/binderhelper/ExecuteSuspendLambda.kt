package ru.evlatix.common.binderhelper

import android.os.IInterface

/**
 * Suspend wrapper that calls a non-suspend method on the bound interface.
 */
internal class ExecuteSuspendLambda<BinderInterface : IInterface, out Result>(
    private val method: (BinderInterface) -> Result,
) {
    /**
     * Marked suspend only so it can be called from coroutines; the method itself runs
     * synchronously on the caller's thread.
     */
    suspend operator fun invoke(iInterface: BinderInterface) = method(iInterface)
}
