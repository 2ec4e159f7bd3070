package com.dorsaren.core.utils

/** Kotlin form of [ExtensionsKt.detailedMessage]: the message followed by the printed stack trace. */
fun Throwable.detailedMessage(): String = ExtensionsKt.detailedMessage(this)
