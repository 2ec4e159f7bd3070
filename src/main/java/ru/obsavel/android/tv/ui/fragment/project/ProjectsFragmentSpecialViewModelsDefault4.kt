/*
 * Chooses the creation extras for a view model: extras from the optional producer come first, then
 * the owner's default extras.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ProjectsFragmentSpecialViewModelsDefault4(
        private val extrasProducer: Function0<CreationExtras?>?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>):Function0<CreationExtras> {

    override fun invoke():CreationExtras {

        val creationExtras = extrasProducer?.invoke()
        // A missing producer and a producer returning null both fall through to the owner; an
        // owner without a default factory gets CreationExtras.Empty.
        if (creationExtras != null) {
            return creationExtras
        } else {
            val owner = ownerDelegate.value
            return if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
    }
}
