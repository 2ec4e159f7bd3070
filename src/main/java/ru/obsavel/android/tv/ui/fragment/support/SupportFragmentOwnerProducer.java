package ru.obsavel.android.tv.ui.fragment.support;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

// Supplies the fragment itself as the ViewModel store owner.
public final class SupportFragmentOwnerProducer implements Function0<Fragment> {
  public final Fragment fragment;

  public SupportFragmentOwnerProducer(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Fragment invoke() {
    // Always returns the same fragment it was given.
    return this.fragment;
  }
}
