/*
 * Hands out the activity's default view-model factory each time it is invoked.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ValvoroPlaybackDefaultFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
