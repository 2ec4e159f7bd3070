package ru.obsavel.android.tv.ui.fragment.enterPhone

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Default block of [viewModels] with fallback to the Fragment's default factory.
 *
 * @param fragment Fragment for which [viewModels] function is called
 * @param ownerDelegate Owner delegate which provides lazy [ViewModelStoreOwner]
 */
class DefaultViewModelFactoriesDefault(val fragment: Fragment, val ownerDelegate: Lazy<ViewModelStoreOwner>) :
Function0<ViewModelProvider.Factory> {

    /**
     * Returns the owner's default [ViewModelProvider.Factory] if it implements
     * [HasDefaultViewModelProviderFactory], or the Fragment's default factory otherwise.
     *
     * @return A set of [ViewModelProvider.Factory] instances that would instantiate the [ViewModel].
     */
    override fun invoke(

    ) : ViewModelProvider.Factory {

        // The owner's factory is preferred; the fragment's factory is used only when the owner
        // lacks HasDefaultViewModelProviderFactory. Both routes resolve the lazy owner, so it must
        // be obtainable at this point.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.
        defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory

    }

}
