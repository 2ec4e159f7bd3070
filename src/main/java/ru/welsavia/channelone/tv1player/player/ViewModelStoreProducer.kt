/*
 * Returns the lazily resolved owner's view model store, throwing if that value is no owner.
 */
package ru.welsavia.channelone.tv1player.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(private val ownerDelegate: Lazy<Any?>) : () -> ViewModelStore by { (ownerDelegate.value as ViewModelStoreOwner).getViewModelStore() as ViewModelStore }
