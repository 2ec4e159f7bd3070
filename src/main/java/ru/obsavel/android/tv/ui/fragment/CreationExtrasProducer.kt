/*
 * Supplies the CreationExtras for ViewModel creation, preferring the optional producer's result
 * and otherwise falling back to the lazily resolved owner's defaults.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    val extrasProducer: (() -> CreationExtras?)?,
    val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Explicit extras win; the owner is only resolved when none are given
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value
        // An owner without default extras gets CreationExtras.Empty instead of null, so the caller
        // always receives a value.
        return when (owner) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
