/*
 * A no-argument function that returns ValvoroPlaybackActivity.createDefault().
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

class ValvoroPlaybackActivityExternalSyntheticLambda5 : () -> Any? {
    override operator fun invoke(): Any? =
        ValvoroPlaybackActivity.createDefault()
}
