/*
 * Picks the view model factory: the owner's default when it provides one, else the fragment's
 * default.
 */
package ru.welsavia.channelone.tv1player.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Throws if the lazy owner is no ViewModelStoreOwner.
 */
private class ViewModelFactoryProducer(private val fragment: Fragment, private val ownerDelegate: Lazy<Any?>) : () -> ViewModelProvider.Factory by {
    ((ownerDelegate.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.getDefaultViewModelProviderFactory() ?: fragment.getDefaultViewModelProviderFactory()
}
