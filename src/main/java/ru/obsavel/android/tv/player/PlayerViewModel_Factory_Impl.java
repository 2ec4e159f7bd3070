/*
 * Adapter that makes PlayerViewModel_Factory usable as the PlayerViewModel.Factory interface by
 * forwarding build() to the delegate's get() with the same two arguments. Both static methods wrap
 * one adapter in an InstanceFactory, which returns that same adapter on every get(). The two
 * methods differ only in returning a javax.inject.Provider or a dagger.internal.Provider.
 */
package ru.obsavel.android.tv.player;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerViewModel_Factory_Impl implements PlayerViewModel.Factory {
  public final PlayerViewModel_Factory delegateFactory;

  public PlayerViewModel_Factory_Impl(PlayerViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PlayerViewModel build(SavedStateHandle savedStateHandle,
      QualityRepository qualityRepository) {
    return delegateFactory.get(savedStateHandle, qualityRepository);
  }

  public static Provider<PlayerViewModel.Factory> create(PlayerViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PlayerViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PlayerViewModel.Factory> createFactoryProvider(
      PlayerViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PlayerViewModel_Factory_Impl(delegateFactory));
  }
}
