/*
 * Supplies CreationExtras for a view-model delegate by trying the explicit producer first, then
 * the owner's default extras, and finally CreationExtras.Empty.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Провайдер [CreationExtras] для делегата вью модели: из [extrasProducer], иначе от владельца или пустые.
 */
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer result is returned at once, so the lazy owner is not resolved in
        // that case.
        extrasProducer?.invoke()?.let { return it }
        val storeOwner = owner.value
        return if (storeOwner is HasDefaultViewModelProviderFactory) {
            storeOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
