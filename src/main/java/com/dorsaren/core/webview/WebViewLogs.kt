package com.dorsaren.core.webview

import com.dorsaren.core.utils.ExtensionsKt
import com.dorsaren.core.utils.Log

/** Debug log of the WebView engine's state. */
internal inline fun log(message: () -> String) = Log.d(message)

/** Logs the calling stack through [logger], to trace who moved the engine's state. */
internal fun logFullStack(logger: (() -> String) -> Unit) = logger { ExtensionsKt.detailedStacktrace(Throwable()) }
