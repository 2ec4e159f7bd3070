package ru.obsavel.android.tv.ui.fragment.enterPhone

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Default block of [viewModels] with fallback to the owner's default extras.
 *
 * @param extrasProducer Non-null only when [CreationExtras] are specified
 * @property ownerDelegate Owner delegate which provides lazy [ViewModelStoreOwner]
 */
class DefaultViewModelCreationExtrasLazyDefault(

    val extrasProducer : (() -> CreationExtras)?,
    val ownerDelegate : Lazy<ViewModelStoreOwner>

) : Function0<CreationExtras> {

    /**
     * Returns [CreationExtras] produced by [extrasProducer], or the owner's default
     * [CreationExtras] if it implements [HasDefaultViewModelProviderFactory], or empty
     * [CreationExtras] otherwise.
     *
     * @return Extended with a given block [CreationExtras].
     */
    override fun invoke(

    ) : CreationExtras {

        // Order matters: explicit extras win, then the owner's defaults, then empty extras. For
        // example, a null extrasProducer and an owner without HasDefaultViewModelProviderFactory
        // give CreationExtras.Empty. A producer that returns null also falls through to the owner.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.
        defaultViewModelCreationExtras ?: CreationExtras.Empty

    }

}
