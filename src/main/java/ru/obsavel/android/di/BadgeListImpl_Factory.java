/*
 * Dagger factory that builds BadgeListImpl instances: get() resolves a SettingsRepository from the
 * stored provider and hands it to newInstance, which calls the injectable constructor.
 */
package ru.obsavel.android.di;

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
public final class BadgeListImpl_Factory implements Factory<BadgeListImpl> {
  // Resolved on each get(), not at construction, so the repository is only requested when an
  // instance is actually built.
  public final Provider<SettingsRepository> configProvider;

  public BadgeListImpl_Factory(Provider<SettingsRepository> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BadgeListImpl get() {
    // Nothing is cached, so every call constructs a new BadgeListImpl.
    return newInstance(configProvider.get());
  }

  public static BadgeListImpl_Factory create(Provider<SettingsRepository> configProvider) {
    return new BadgeListImpl_Factory(configProvider);
  }

  // Builds the instance from a repository that is already resolved, skipping the provider.
  public static BadgeListImpl newInstance(SettingsRepository config) {
    return new BadgeListImpl(config);
  }
}
