/*
 * Player events that log under the tag "PlayerLog" when built; there is no details field, so
 * MemoryPressure puts its level in the message.
 */
package ru.obsavel.android.tv.util.logs

import ru.obsavel.android.util.Log

sealed class PlayerLog(val message: String) {
    init {
        printLog()
    }

    fun printLog() {
        Log.d("PlayerLog", message)
    }

    class BufferingBegin : PlayerLog("bufferingBegin")
    class BufferingEnd : PlayerLog("bufferingEnd")
    class MemoryPressure(level: String) : PlayerLog("memoryPressure: $level")
    class Pause : PlayerLog("pause")
    class Play : PlayerLog("play")
}
