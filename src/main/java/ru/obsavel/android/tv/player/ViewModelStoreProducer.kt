/*
 * Supplies the activity's viewModelStore on each call, so view models resolve in that activity's
 * store.
 */
package ru.obsavel.android.tv.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
