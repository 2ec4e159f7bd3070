/*
 * Wraps a context whose configuration carries a requested screen density. A nonzero density that
 * differs from the current one yields a new context built on a copy of the configuration, and
 * otherwise the given context, even a null one, is wrapped unchanged.
 */
package ru.obsavel.android.tv.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

class CustomContextWrapper(base: Context?) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context?, densityDpi: Int): ContextWrapper {
            var mContext = context
            val configuration: Configuration? = mContext?.resources?.configuration
            if (configuration != null) {
                val overrideConfiguration = Configuration(configuration)
                if (densityDpi != 0 && overrideConfiguration.densityDpi != densityDpi) {
                    overrideConfiguration.densityDpi = densityDpi
                    mContext = mContext?.createConfigurationContext(overrideConfiguration)
                }
            }
            return CustomContextWrapper(mContext)
        }
    }
}
