/*
 * Supplies the CreationExtras used when creating a view model. The optional extrasProducer takes
 * priority, and the lazily held owner's default extras serve as the fallback.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class MovieFragmentViewModelsDefault4 : Function0<CreationExtras> {
  val extrasProducer: Function0<CreationExtras>?

  val ownerDelegate: Lazy<ViewModelStoreOwner>

  constructor(extrasProducer: Function0<CreationExtras>?, ownerDelegate: Lazy<ViewModelStoreOwner>)
      {
    this.extrasProducer = extrasProducer
    this.ownerDelegate = ownerDelegate
  }

  public override fun invoke(): CreationExtras {
    // A missing producer and a producer that returns null both lead to the else branch.
    val it = extrasProducer?.invoke()
    return if (it != null) {
      it
    } else {
      // The owner is resolved only when the fallback is taken, so a non-null producer result never
      // forces the Lazy.
      val owner = ownerDelegate.value
      // Owners without a default factory give CreationExtras.Empty, so no extras reach the
      // factory.
      if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else
          CreationExtras.Empty
    }
  }
}
