/*
 * Casts the producer's result to ViewModelStoreOwner; null or other types throw.
 */
package ru.welsavia.channelone.tv1player.player

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner by { ownerProducer() as ViewModelStoreOwner }
