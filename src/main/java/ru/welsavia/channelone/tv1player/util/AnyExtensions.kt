package ru.welsavia.channelone.tv1player.util

/**
 * Контверт Any? в String: null, or an object whose toString() gives null, becomes "".
 */
fun toString(value: Any?): String = value?.toString() ?: ""
