/*
 * Returns the lazily resolved owner's ViewModelStore, forcing the owner to resolve if it has not
 * been resolved yet.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
