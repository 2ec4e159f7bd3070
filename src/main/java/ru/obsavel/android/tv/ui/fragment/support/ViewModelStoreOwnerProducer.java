/*
 * Adapts an untyped producer into one typed as ViewModelStoreOwner by casting its result.
 * SupportFragment wraps this in a Lazy, so the producer runs only on first read.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

// Resolves the ViewModel store owner from the wrapped producer.
public final class ViewModelStoreOwnerProducer implements Function0<ViewModelStoreOwner> {
  public final Function0 ownerProducer;

  public ViewModelStoreOwnerProducer(Function0 ownerProducer) {
    this.ownerProducer = ownerProducer;
  }

  public ViewModelStoreOwner invoke() {
    return (ViewModelStoreOwner) this.ownerProducer.invoke();
  }
}
