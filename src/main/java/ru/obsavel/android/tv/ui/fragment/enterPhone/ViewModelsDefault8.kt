package ru.obsavel.android.tv.ui.fragment.enterPhone

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Default block of [viewModels] that provides the owner's [ViewModelStore].
 *
 * @param ownerDelegate Owner delegate which provides lazy [ViewModelStoreOwner]
 */
class ViewModelStoreOwnerDelegateDefault(val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {

    /**
     * Returns [ViewModelStore] from [ownerDelegate] which will be used as owner store.
     *
     * @return A [ViewModelStore] that will manage lifecycle of the [ViewModel].
     */
    override fun invoke(

    ) : ViewModelStore {

        // Reading value resolves the lazy owner on the first call, so the owner must exist by the
        // time the store is requested.
        return ownerDelegate.value.viewModelStore

    }

}
