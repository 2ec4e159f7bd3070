/*
 * Returns the activity's ViewModelStore, looked up at each call rather than when constructed.
 */
package ru.obsavel.android.tv.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter2(private val activity: ComponentActivity): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
