/*
 * Returns the activity's view-model store whenever it is invoked, for scoping view models to the
 * activity.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ValvoroPlaybackViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
