/*
 * Returns the activity's default ViewModelProvider.Factory, read afresh on every invocation rather
 * than captured at construction.
 */
package ru.obsavel.android.tv.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter2(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
