/*
 * Wraps an owner-producing function as a class; each call runs ownerProducer again, and nothing is
 * cached here.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Провайдер [androidx.lifecycle.ViewModelStoreOwner] для делегата вью модели.
 */
internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
