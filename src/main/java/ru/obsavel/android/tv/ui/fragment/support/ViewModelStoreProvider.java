/*
 * Returns the ViewModel store of the shared lazy owner each time view model creation asks for it.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

// Returns the ViewModel store of the lazily resolved owner.
public final class ViewModelStoreProvider implements Function0<ViewModelStore> {
  public final Lazy ownerDelegate;

  public ViewModelStoreProvider(Lazy ownerDelegate) {
    this.ownerDelegate = ownerDelegate;
  }

  @Override
  public ViewModelStore invoke() {
    // The first read resolves the owner; a Fragment's store getter throws if the fragment is not
    // yet attached.
    return ((ViewModelStoreOwner) this.ownerDelegate.getValue()).getViewModelStore();
  }
}
