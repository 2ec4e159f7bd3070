package ru.evlatix.common.binderhelper

import android.os.IInterface

/**
 * Suspend wrapper that calls a non-suspend method on the bound interface and returns its result.
 */
internal class ExecuteWithResultSuspendLambda<BinderInterface : IInterface, out Result>(
    private val method: (BinderInterface) -> Result,
) {
    /**
     * Returns whatever the method returns, null included; no null check is made here.
     */
    suspend operator fun invoke(iInterface: BinderInterface) = method(iInterface)
}
