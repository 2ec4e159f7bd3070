package ru.obsavel.android.tv.ui.fragment.enterPhone

import androidx.lifecycle.ViewModelStoreOwner

/**
 * [viewModels] with custom owner producer
 */
class ViewModelStoreOwnerProducerDefault(val ownerProducer: () -> Any?) : Function0<ViewModelStoreOwner> {

    /**
     * Returns [ViewModelStoreOwner] from [ownerProducer].
     *
     * @return An owner of the [ViewModelStore] which will manage lifecycle of the [ViewModel].
     */
    override fun invoke(

    ) : ViewModelStoreOwner {

        // This is an unchecked cast: a producer returning null or a non-owner throws
        // ClassCastException when the store is requested.
        return ownerProducer() as ViewModelStoreOwner

    }

}
