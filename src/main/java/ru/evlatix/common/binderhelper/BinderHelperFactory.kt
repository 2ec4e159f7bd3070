/*
 * Builds BinderHelper instances from a fixed context, intent, logger and binder-conversion
 * function. create wraps them in BinderHelperImpl, and createCached wraps a freshly created helper
 * in CachedBinderHelperImpl with a timeout.
 */
package ru.evlatix.common.binderhelper

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import ru.evlatix.common.logger.Logger

@Deprecated(
    message = "Используйте BinderHelperFactory2 для создания инстанса BinderHelper. " +
        "Он не требует impl модуля.",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("BinderHelperFactory2"),
)
class BinderHelperFactory<BinderInterface : IInterface>(
    private val context: Context,
    private val intent: Intent,
    logger: Logger? = null,
    private val getBinding: (IBinder) -> BinderInterface,
) {

    /**
     * Falls back to a logger named "BinderHelper" when none is passed, so both helpers always
     * receive a non-null logger.
     */
    private val logger: Logger = logger ?: Logger.get("BinderHelper")

    fun create(): BinderHelper<BinderInterface> {
        return BinderHelperImpl(
            context,
            intent,
            logger = logger,
            getBinding = getBinding,
        )
    }

    fun createCached(
        timeout: Long = 3000L,
    ): CachedBinderHelper<BinderInterface> {
        // Each call builds its own underlying helper through create(); timeout is passed
        // positionally as the third argument.
        return CachedBinderHelperImpl(
            origin = create(),
            logger = logger,
            timeout,
        )
    }

}
