package ru.evlatix.common.binderhelper

import ru.evlatix.common.binderhelper.entities.BinderException

/**
 * Calls a suspend method on the obtained binder and throws if it returns null.
 */
class SuspendExecuteWithResultLambda<out BinderInterface : Any, out Result : Any>(
    private val method: suspend (BinderInterface) -> Result?,
    private val binderResult: kotlin.Result<BinderInterface>,
) {
    /**
     * A failed binder result rethrows its exception before the method runs; a null from the method
     * becomes ReceivedNullValue.
     */
    suspend operator fun invoke() = method(binderResult.getOrThrow()) ?: throw BinderException.ReceivedNullValue()
}
