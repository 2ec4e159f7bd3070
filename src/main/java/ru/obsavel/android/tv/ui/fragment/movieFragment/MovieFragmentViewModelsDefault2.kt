/*
 * Forwards each call to the wrapped ownerProducer and returns whatever ViewModelStoreOwner it
 * yields, with no caching of its own.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.lifecycle.ViewModelStoreOwner

class MovieFragmentViewModelsDefault2 : Function0<ViewModelStoreOwner> {
  val ownerProducer: Function0<ViewModelStoreOwner>

  constructor(ownerProducer: Function0<ViewModelStoreOwner>) {
    this.ownerProducer = ownerProducer
  }

  public override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
