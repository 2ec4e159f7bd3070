/*
 * Acts as the extras callback for view model lazy creation. SupportFragment passes a null producer
 * and the same Lazy owner it uses for the store and the factory, so all three agree on one owner.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

// Uses the given extras if any, else the owner's default extras, else empty extras.
public final class CreationExtrasProvider implements Function0<CreationExtras> {
  public final Function0 extrasProducer;

  public final Lazy ownerDelegate;

  public CreationExtrasProvider(Function0 extrasProducer, Lazy ownerDelegate) {
    this.extrasProducer = extrasProducer;
    this.ownerDelegate = ownerDelegate;
  }

  @Override
  public CreationExtras invoke() {
    CreationExtras extras;
    // A producer that returns null falls through to the owner lookup, just as a missing producer
    // does; assigning inside the condition calls the producer only once.
    if (extrasProducer != null && (extras = (CreationExtras) this.extrasProducer.invoke()) != null) {
      return extras;
    }

    // Reading the Lazy resolves the owner on first access, and later reads reuse it.
    ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerDelegate.getValue();
    HasDefaultViewModelProviderFactory hasDefaultFactory = owner instanceof HasDefaultViewModelProviderFactory
        ? (HasDefaultViewModelProviderFactory) owner : null;
    // Owners without a default factory still get a non-null result, CreationExtras.Empty.
    return hasDefaultFactory != null ? hasDefaultFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
  }
}
