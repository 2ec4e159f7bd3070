/*
 * Builds BannersViewModel instances for Dagger. get() pulls a SettingsRepository from the held
 * provider and passes it to newInstance, which calls the constructor. create() wraps a provider in
 * a new factory. newInstance can be called directly when a repository is already in hand.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BannersViewModel_Factory implements Factory<BannersViewModel> {
  // This provider is asked again on every get() call, so whether view models share a repository
  // depends on how the provider is scoped.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public BannersViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public BannersViewModel get() {
    return newInstance(settingsRepositoryProvider.get());
  }

  public static BannersViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new BannersViewModel_Factory(settingsRepositoryProvider);
  }

  public static BannersViewModel newInstance(SettingsRepository settingsRepository) {
    return new BannersViewModel(settingsRepository);
  }
}
