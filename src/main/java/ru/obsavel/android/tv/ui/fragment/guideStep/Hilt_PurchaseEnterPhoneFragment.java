/*
 * Casts this instance to PurchaseEnterPhoneFragment and passes it to the injector obtained from
 * the inherited generated component, so only that subclass may extend this class.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment;

/**
 * Hilt base for PurchaseEnterPhoneFragment, whose base class EnterPhoneFragment owns the component
 * manager and calls inject() on attach; this one injects PurchaseEnterPhoneFragment once.
 */
public abstract class Hilt_PurchaseEnterPhoneFragment extends EnterPhoneFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Set before the injector runs, so any later call does nothing, even if injection throws
      // partway.
      injected = true;
      ((PurchaseEnterPhoneFragment_GeneratedInjector) generatedComponent()).injectPurchaseEnterPhoneFragment(UnsafeCasts.<PurchaseEnterPhoneFragment>unsafeCast(this));
    }
  }
}
