/*
 * Sends uncaught coroutine exceptions to the binding's logger by checking each of its delegates by
 * hand, logging the coroutine context and the throwable. It is a coroutine context element under
 * the given key, so it only sees failures from scopes whose context includes it.
 */
package ru.evlatix.cv.detection

import android.util.Log

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import ru.evlatix.common.logger.AndroidLoggerDelegate
import ru.evlatix.common.logger.ConsoleLoggerDelegate
import ru.evlatix.common.logger.DelegatingLogger
import ru.evlatix.common.logger.mode.LogLevel

/**
 * Обработчик исключений из корутин API CV.
 *
 * Пробрасывает исключения в логгер [CvDetectionApiBinding.logger].
 *
 * @property binding биндинг, к которому относится обработчик.
 */
class CvDetectionApiBindingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val binding: CvDetectionApiBinding,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        // The logger is read from the binding on each failure, not captured at construction.
        val logger = binding.logger
        for (delegate in logger.delegates) {
            // Unknown delegate types throw from inside the handler itself.
            when (delegate) {
                is AndroidLoggerDelegate -> {
                    // В отладочной сборке пишется всё, иначе только уровни не ниже заданного
                    if (delegate.isDebugBuild || LogLevel.ERROR.weight >= delegate.logLevel().weight) {
                        // The tag is the delegate prefix joined directly to the logger tag;
                        // outside debug builds, a delegate whose level weight exceeds ERROR's
                        // skips this.
                        Log.e("${delegate.prefix}${logger.tag}", "coroutine $context exception", e)
                    }
                }

                is ConsoleLoggerDelegate -> println(
                    "${delegate.getTime()} ${logger.tag} coroutine $context exception\nexception: ${e.stackTraceToString()}"
                )

                is DelegatingLogger -> delegate.error(logger.tag, "coroutine $context exception", e)

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
