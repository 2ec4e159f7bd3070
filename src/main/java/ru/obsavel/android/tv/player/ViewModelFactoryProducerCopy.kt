/*
 * Returns the activity's defaultViewModelProviderFactory on each call, for use as the factory
 * supplier of a view model lookup.
 */
package ru.obsavel.android.tv.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProducerCopy(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
