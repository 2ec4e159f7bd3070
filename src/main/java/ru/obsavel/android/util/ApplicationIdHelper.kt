/*
 * One shared holder for the package name, null until setupApplicationIdString copies it from the
 * given context.
 */
package ru.obsavel.android.util

import android.content.Context

/** Holds the app's package name for ad requests. */
class ApplicationIdHelper private constructor() {
    var applicationId: String? = null
        private set

    fun setupApplicationIdString(context: Context) {
        applicationId = context.packageName
    }

    companion object {
        private val instance = ApplicationIdHelper()

        @JvmStatic
        fun getInstance(): ApplicationIdHelper = instance
    }
}
