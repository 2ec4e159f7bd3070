/*
 * Builds DayDreamManager objects by taking one value from the Context provider and one from the
 * SettingsRepository provider, then passing both to the constructor. The class keeps no manager of
 * its own, so every get() builds a new one; the singleton scope named in the annotation is applied
 * by the component that holds this factory.
 */
package ru.obsavel.android.tv.ui.daydream;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DayDreamManager_Factory implements Factory<DayDreamManager> {
  public final Provider<Context> contextProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public DayDreamManager_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DayDreamManager get() {
    // Both providers are asked again on each call, so the new manager gets whatever Context and
    // repository they return at that moment.
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get());
  }

  public static DayDreamManager_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DayDreamManager_Factory(contextProvider, settingsRepositoryProvider);
  }

  /**
   * Skips the providers, so a caller that already holds a Context and a repository can build a
   * manager directly.
   */
  public static DayDreamManager newInstance(Context context, SettingsRepository settingsRepository) {
    return new DayDreamManager(context, settingsRepository);
  }
}
