package ru.welsavia.channelone.tv1player.util

import kotlin.math.roundToInt

class AspectRatioUtil {
    companion object {
        // Ratio of the longer side to the shorter one, rounded to two decimals
        fun getAspectRatio(videoWidth: Int, videoHeight: Int): Double {
            // Rounds to two decimals via integer rounding of ratio times 100, e.g. 1920x1080 gives
            // 177.78, rounded to 178, so 1.78; portrait 1080x1920 gives the same value.
            val ratio = (
                if (videoWidth > videoHeight) {
                    (videoWidth / videoHeight.toDouble() * 100).roundToInt()
                } else {
                    (videoHeight / videoWidth.toDouble() * 100).roundToInt()
                }
                ) / 100.0
            return ratio
        }
    }
}
