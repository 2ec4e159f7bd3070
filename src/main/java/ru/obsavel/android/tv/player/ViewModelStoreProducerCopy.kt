/*
 * Same as ViewModelStoreProducer: each call returns the given activity's current viewModelStore.
 */
package ru.obsavel.android.tv.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProducerCopy(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
