/*
 * Returns the view model store of the owner held in the lazy delegate, which resolves that owner
 * on first access.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProjectsFragmentSpecialViewModelsDefault3(private val ownerDelegate:Lazy<ViewModelStoreOwner>):Function0<ViewModelStore> {
    override fun invoke():ViewModelStore {
        val viewModelStore = ownerDelegate.value.viewModelStore
        return viewModelStore
    }
}
