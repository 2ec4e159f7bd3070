/*
 * Calls the stored producer and casts its result to ViewModelStoreOwner, so a producer returning
 * another type fails with ClassCastException at invoke.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.lifecycle.ViewModelStoreOwner

class ProjectsFragmentSpecialViewModelsDefault2: Function0<ViewModelStoreOwner> {

    private val ownerProducer: Function0<Any>

    constructor(ownerProducer: Function0<Any>) {
        this.ownerProducer = ownerProducer
    }

    override fun invoke():ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
