/*
 * Supplies a ViewModelProvider.Factory by resolving the lazily held store owner and using that
 * owner's default factory when it offers one. Otherwise it falls back to the fragment's own
 * default factory.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class MovieFragmentViewModelsDefault10 : Function0<ViewModelProvider.Factory> {
  val fragment: Fragment

  val ownerDelegate: Lazy<ViewModelStoreOwner>

  constructor(fragment: Fragment, ownerDelegate: Lazy<ViewModelStoreOwner>) {
    this.fragment = fragment
    this.ownerDelegate = ownerDelegate
  }

  public override fun invoke(): ViewModelProvider.Factory {
    // Reading value initialises the Lazy on the first call, so the owner must be producible by the
    // time invoke runs.
    val owner = ownerDelegate.value
    // For example, an owner that implements only ViewModelStoreOwner yields null here, so
    // fragment.defaultViewModelProviderFactory is returned.
    return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?:
        fragment.defaultViewModelProviderFactory
  }
}
