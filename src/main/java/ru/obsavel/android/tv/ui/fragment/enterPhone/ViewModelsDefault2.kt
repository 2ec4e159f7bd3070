package ru.obsavel.android.tv.ui.fragment.enterPhone

import androidx.lifecycle.ViewModelStoreOwner

/**
 * [viewModels] with custom owner producer
 */
class ViewModelStoreOwnerProducerLazyDefault(

    val ownerProducer : () -> Any?

) : Function0<ViewModelStoreOwner> {

    /**
     * Returns owner that is [ViewModelStoreOwner] after invoking [ownerProducer].
     *
     * @return An owner of the [ViewModelStore] which will manage lifecycle of the [ViewModel].
     */
    override fun invoke(): ViewModelStoreOwner {

        // This is an unchecked cast: a producer returning null or a non-owner throws
        // ClassCastException when the store is first needed.
        return ownerProducer() as ViewModelStoreOwner

    }

}
