/*
 * Returns the ViewModelStore of the lazily held owner. The first invocation initialises the Lazy,
 * and later calls reuse that same owner.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class MovieFragmentViewModelsDefault3 : Function0<ViewModelStore> {
  val ownerDelegate: Lazy<ViewModelStoreOwner>

  constructor(ownerDelegate: Lazy<ViewModelStoreOwner>) {
    this.ownerDelegate = ownerDelegate
  }

  public override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
