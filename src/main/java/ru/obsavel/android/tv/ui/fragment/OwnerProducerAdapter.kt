/*
 * Wraps an owner-producing lambda as a function object that calls it on each invocation.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerAdapter(
    val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
