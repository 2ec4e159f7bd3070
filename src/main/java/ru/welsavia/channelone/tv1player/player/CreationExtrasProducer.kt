/*
 * Supplies view model creation extras: the given producer's result first, then the owner's default
 * extras, else an empty set.
 */
package ru.welsavia.channelone.tv1player.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The lazy owner is read only when no extras come first.
 */
private class CreationExtrasProducer(private val extrasProducer: (() -> Any?)?, private val ownerDelegate: Lazy<Any?>) : () -> CreationExtras by {
    (if (null != extrasProducer) extrasProducer() as CreationExtras? else null) ?: ((ownerDelegate.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.getDefaultViewModelCreationExtras() ?: CreationExtras.Empty
}
