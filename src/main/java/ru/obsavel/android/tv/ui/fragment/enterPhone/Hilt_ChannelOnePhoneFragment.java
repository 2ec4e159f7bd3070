/*
 * Overrides the inherited inject() so that the component from generatedComponent() fills a
 * ChannelOnePhoneFragment. super.inject() is never called, so the parent's own injection step is
 * replaced, not added to.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for ChannelOnePhoneFragment, whose base class EnterPhoneFragment owns the component
 * manager and calls inject() on attach; this one injects ChannelOnePhoneFragment once.
 */
public abstract class Hilt_ChannelOnePhoneFragment extends EnterPhoneFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ChannelOnePhoneFragment_GeneratedInjector) generatedComponent()).injectChannelOnePhoneFragment(UnsafeCasts.<ChannelOnePhoneFragment>unsafeCast(this));
    }
  }
}
