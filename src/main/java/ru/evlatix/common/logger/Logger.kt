/*
 * Routes tagged log messages from a Logger to a process-wide list of LoggerDelegate instances set
 * up through the companion object. Callers fetch a Logger with get(tag), which copies the current
 * delegate list reference into the instance. Each level method walks that list in order and picks
 * a sink by delegate type: Android Log output gated by a level threshold, stdout via println, or a
 * DelegatingLogger. setDelegates must run before the first get(), or get() trips its assertion on
 * the empty default list.
 */
package ru.evlatix.common.logger

import android.util.Log
import android.webkit.ConsoleMessage
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import ru.evlatix.common.assert_.Asserts
import ru.evlatix.common.logger.mode.LogLevel

/**
 * Binds one tag to the delegate list that was current when get(tag) ran; a later setDelegates or
 * clearDelegates replaces the companion's reference but does not change loggers already created.
 */
@Deprecated("Этим логгером больше нельзя пользоваться из-за его тяжести.")
@AnyThread
public class Logger private constructor(
    public val tag: String,
    public val delegates: List<LoggerDelegate>
) {
    /**
     * The message lambda is inlined and called separately for each delegate that emits, so with
     * two emitting delegates its body runs twice. crossinline stops it from making a non-local
     * return out of the loop.
     */
    public inline fun error(throwable: Throwable, crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                // The Android tag is the delegate's prefix joined directly to the logger tag with
                // no separator; the console branch instead separates prefix, tag and message with
                // spaces.
                val tag = "${delegate.prefix}$tag"
                // On a debug build the level check is skipped. Otherwise the message passes only
                // if ERROR's weight is at least the weight returned by the delegate's logLevel();
                // for example, a threshold of WARN lets ERROR through when ERROR weighs at least
                // as much as WARN.
                if (delegate.isDebugBuild) {
                    Log.e(tag, msg(), throwable)
                } else if (LogLevel.ERROR.weight >= delegate.logLevel().weight) {
                    Log.e(tag, msg(), throwable)
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}\nexception: ${throwable.stackTraceToString()}")
            } else if (delegate is DelegatingLogger) {
                // A DelegatingLogger gets the bare tag and the already evaluated message, and does
                // its own filtering.
                delegate.error(tag, msg(), throwable)
            } else {
                // Any delegate type other than the three handled here throws on the first log
                // call. Delegates earlier in the list have already written the message by then.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    public inline fun error(crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                val tag = "${delegate.prefix}$tag"
                if (delegate.isDebugBuild) {
                    Log.e(tag, msg())
                } else if (LogLevel.ERROR.weight >= delegate.logLevel().weight) {
                    Log.e(tag, msg())
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.error(tag, msg())
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Maps WebView console levels onto this logger's levels and tags the text so that JavaScript
     * output can be told apart. LOG, TIP and any other level fall through to info.
     */
    public fun consoleLog(message: ConsoleMessage) {
        val text = "[CONSOLE_JS]: " + message.message()
        when (message.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> error { text }
            ConsoleMessage.MessageLevel.WARNING -> warn { text }
            ConsoleMessage.MessageLevel.DEBUG -> debug { text }
            else -> info { text }
        }
    }

    /**
     * Unlike error, the Android check here is a single combined condition: a debug build or a
     * DEBUG weight at or above the threshold.
     */
    public inline fun debug(throwable: Throwable, crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                if (delegate.isDebugBuild || LogLevel.DEBUG.weight >= delegate.logLevel().weight) {
                    Log.d(tag, msg(), throwable)
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                // Only the message is printed to the console; the throwable is not printed on this
                // path.
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.debug(tag, msg(), throwable)
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    public inline fun debug(crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                if (delegate.isDebugBuild || LogLevel.DEBUG.weight >= delegate.logLevel().weight) {
                    Log.d(tag, msg())
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.debug(tag, msg())
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * VERBOSE uses the same threshold rule with its own weight, so it is emitted only when the
     * delegate's threshold weight is no higher than VERBOSE's.
     */
    public inline fun verbose(throwable: Throwable, crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                if (delegate.isDebugBuild || LogLevel.VERBOSE.weight >= delegate.logLevel().weight) {
                    Log.v(tag, msg(), throwable)
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.verbose(tag, msg(), throwable)
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    public inline fun verbose(crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                if (delegate.isDebugBuild || LogLevel.VERBOSE.weight >= delegate.logLevel().weight) {
                    Log.v(tag, msg())
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.verbose(tag, msg())
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Same dispatch as error, with INFO weight as the level that is compared to each delegate's
     * threshold.
     */
    public inline fun info(throwable: Throwable, crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                val tag = "${delegate.prefix}$tag"
                if (delegate.isDebugBuild) {
                    Log.i(tag, msg(), throwable)
                } else if (LogLevel.INFO.weight >= delegate.logLevel().weight) {
                    Log.i(tag, msg(), throwable)
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.info(tag, msg(), throwable)
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    public inline fun info(crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                val tag = "${delegate.prefix}$tag"
                if (delegate.isDebugBuild) {
                    Log.i(tag, msg())
                } else if (LogLevel.INFO.weight >= delegate.logLevel().weight) {
                    Log.i(tag, msg())
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.info(tag, msg())
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Same dispatch as error, with WARN weight as the level that is compared to each delegate's
     * threshold.
     */
    public inline fun warn(throwable: Throwable, crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                val tag = "${delegate.prefix}$tag"
                if (delegate.isDebugBuild) {
                    Log.w(tag, msg(), throwable)
                } else if (LogLevel.WARN.weight >= delegate.logLevel().weight) {
                    Log.w(tag, msg(), throwable)
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.warn(tag, msg(), throwable)
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    public inline fun warn(crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                val tag = "${delegate.prefix}$tag"
                if (delegate.isDebugBuild) {
                    Log.w(tag, msg())
                } else if (LogLevel.WARN.weight >= delegate.logLevel().weight) {
                    Log.w(tag, msg())
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                println("${delegate.prefix} $tag ${msg()}")
            } else if (delegate is DelegatingLogger) {
                delegate.warn(tag, msg())
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Writes only to Android and console delegates whose allowLogSensitive is true. Android output
     * goes through Log.w under the WARN threshold, and no throwable overload exists.
     */
    public inline fun sensitive(crossinline msg: () -> String) {
        for (delegate in delegates) {
            if (delegate is AndroidLoggerDelegate) {
                if (delegate.allowLogSensitive) {
                    if (delegate.isDebugBuild || LogLevel.WARN.weight >= delegate.logLevel().weight) {
                        Log.w("${delegate.prefix}$tag", msg())
                    }
                }
            } else if (delegate is ConsoleLoggerDelegate) {
                if (delegate.allowLogSensitive) {
                    println("${delegate.prefix} $tag ${msg()}")
                }
            } else if (delegate is DelegatingLogger) {
                // The DelegatingLogger is called whatever allowLogSensitive says, so it must apply
                // its own sensitivity rule.
                delegate.sensitive(tag, msg())
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Non-inline String overloads for callers that cannot use inline lambdas, such as Java code;
     * the message is built before the call.
     */
    public fun debug(msg: String): Unit = debug { msg }

    public fun info(msg: String): Unit = info { msg }

    public fun warn(msg: String): Unit = warn { msg }

    public fun warn(msg: String, throwable: Throwable): Unit = warn(throwable) { msg }

    public fun error(msg: String): Unit = error { msg }

    public companion object {
        /**
         * Volatile so that a list set on the main thread becomes visible to get() calls made on
         * other threads.
         */
        @Volatile
        private var delegates = emptyList<LoggerDelegate>()

        @Suppress("NOTHING_TO_INLINE")
        @Deprecated("Использование отложенной инициализации не несет бенефита. Было решено перейти на get()",
            ReplaceWith("Logger.get(tag)"))
        /**
         * The Logger is created on first access, so it captures the delegates current at that
         * moment, not at declaration.
         */
        public inline fun lazy(tag: String): Lazy<Logger> = lazy { get(tag) }

        @JvmStatic
        @MainThread
        public fun setDelegates(delegates: List<LoggerDelegate>) {
            // An empty list is reported through Asserts.fail. The assignment still runs afterwards
            // unless that call throws.
            if (delegates.isEmpty()) Asserts.fail("delegates is empty!")
            this.delegates = delegates
        }

        @JvmStatic
        @MainThread
        public fun setDelegates(vararg delegates: LoggerDelegate) {
            // Copies the vararg array into a List before delegating to the List overload, which
            // applies the same empty check.
            setDelegates(delegates.toList())
        }

        @MainThread
        public fun clearDelegates() {
            // After this, get() fails its assertion until setDelegates is called again.
            delegates = emptyList()
        }

        public operator fun get(tag: String): Logger {
            // Guards against obtaining a logger before configuration; a Logger built with no
            // delegates would silently drop every message.
            Asserts.assertTrue(delegates.isNotEmpty())
            return Logger(tag, delegates)
        }

        @Suppress("NOTHING_TO_INLINE")
        @Deprecated(
            "Тэг класса нужно указывать через String",
            ReplaceWith("Logger.lazy(T)")
        )
        /**
         * Defers get<T>() until first access, with the same class-name tag rule as get<T>().
         */
        public inline fun <reified T : Any> lazy(): Lazy<Logger> = lazy { get<T>() }

        @Suppress("NOTHING_TO_INLINE")
        @Deprecated("Тэг класса нужно указывать через String", ReplaceWith("Logger.get(T)"))
        public inline fun <reified T : Any> get(): Logger = get(T::class.java.simpleName)
    }
}
