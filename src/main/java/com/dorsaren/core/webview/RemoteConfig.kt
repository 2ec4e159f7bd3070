/*
 * Holds settings that arrive as integers keyed by index, and pushes the read timeout on to the
 * HTTP client provider. update replaces every field from one message, and a missing key falls back
 * to its default, so a message without a key resets that setting instead of keeping the old value.
 * Fields are volatile with private setters, so other threads see what update last wrote.
 */
package com.dorsaren.core.webview

import android.util.SparseIntArray
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams

internal class RemoteConfig(
    private val okHttpProvider: OkHttpProvider
) {

    @Volatile var canRequestSegments: Boolean = true
        private set
    @Volatile var readTimeout = 0L
        private set
    @Volatile var useProgressiveRead = false
        private set
    @Volatile var bypassThreshold = BYPASS_THRESHOLD_DEFAULT
        private set

    fun update(params: ConfigMessageParams) {
        val configs = params.configs

        // A value of 1 or more at index 98 turns segment requests off; 0 or a missing key keeps
        // them on.
        canRequestSegments = configs.get(BYPASS_CONFIG_INDEX, 0) < 1
        readTimeout = configs.get(READ_TIMEOUT_INDEX, 0).toLong()
        okHttpProvider.setReadTimeout(readTimeout)
        // Only exactly 1 enables it; a value of 2 leaves it off.
        useProgressiveRead = configs.get(PROGRESSIVE_READ, 0) == 1
        bypassThreshold = configs.get(BYPASS_THRESHOLD_INDEX, BYPASS_THRESHOLD_DEFAULT)
    }

    companion object {
        /**
         * Rebuilt as a new set on each access.
         */
        val supportConfigs: Set<Int> get() = setOf(BYPASS_CONFIG_INDEX, READ_TIMEOUT_INDEX, PROGRESSIVE_READ, BYPASS_THRESHOLD_INDEX)
        const val BYPASS_CONFIG_INDEX: Int = 98
        const val READ_TIMEOUT_INDEX = 100
        const val PROGRESSIVE_READ = 102
        const val BYPASS_THRESHOLD_INDEX = 108
        const val BYPASS_THRESHOLD_DEFAULT = 2
    }
}
