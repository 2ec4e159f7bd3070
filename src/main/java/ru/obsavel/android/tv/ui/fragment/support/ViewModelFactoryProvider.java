/*
 * Acts as the factory callback for view model lazy creation in SupportFragment. It resolves the
 * owner through the shared Lazy, so it matches the store and extras callbacks.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

// Uses the owner's default factory if any, else the fragment's default factory.
public final class ViewModelFactoryProvider implements Function0<ViewModelProvider.Factory> {
  public final Fragment fragment;

  public final Lazy ownerDelegate;

  public ViewModelFactoryProvider(Fragment fragment, Lazy ownerDelegate) {
    this.fragment = fragment;
    this.ownerDelegate = ownerDelegate;
  }

  @Override
  public ViewModelProvider.Factory invoke() {
    // The cast assumes the Lazy yields a ViewModelStoreOwner; any other value throws
    // ClassCastException.
    ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerDelegate.getValue();
    HasDefaultViewModelProviderFactory hasDefaultFactory = owner instanceof HasDefaultViewModelProviderFactory
        ? (HasDefaultViewModelProviderFactory) owner : null;
    ViewModelProvider.Factory customViewModelFactory =
        hasDefaultFactory != null ? hasDefaultFactory.getDefaultViewModelProviderFactory() : null;
    // When the owner is the fragment itself, as SupportFragment sets it up, a non-null owner
    // factory and the fallback both come from that same fragment.
    return customViewModelFactory == null ? this.fragment.getDefaultViewModelProviderFactory()
        : customViewModelFactory;
  }
}
