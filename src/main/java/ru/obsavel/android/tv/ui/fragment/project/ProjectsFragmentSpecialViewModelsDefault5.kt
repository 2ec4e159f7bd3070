/*
 * Chooses the view model factory: the owner's default factory when the owner provides one,
 * otherwise the given fragment's default factory.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ProjectsFragmentSpecialViewModelsDefault5(private val fragment:  Fragment, private val ownerDelegate:Lazy<ViewModelStoreOwner>):Function0<ViewModelProvider.Factory> {
    override fun invoke():ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            val ownerFactory = owner.defaultViewModelProviderFactory
            // A null owner factory also falls back to the fragment, so both cases without an owner
            // factory reach the same fallback.
            if (ownerFactory != null) {
                return ownerFactory
            } else fragment.defaultViewModelProviderFactory
        } else fragment.defaultViewModelProviderFactory
    }
}
