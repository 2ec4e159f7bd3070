/*
 * Creates Orbit4reactive from the settings repository through SettingModule's
 * provideOrbit4Reactive. get reads the repository provider, and the static method forwards it to
 * the module and rejects a null result.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.Orbit4reactive;

/**
 * Neither scope nor qualifier is recorded, so each get asks the module anew, and only the module
 * decides whether instances are shared.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingModule_ProvideOrbit4ReactiveFactory implements Factory<Orbit4reactive> {
  public final SettingModule module;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingModule_ProvideOrbit4ReactiveFactory(SettingModule module,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public Orbit4reactive get() {
    return provideOrbit4Reactive(module, settingsRepositoryProvider.get());
  }

  public static SettingModule_ProvideOrbit4ReactiveFactory create(SettingModule module,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingModule_ProvideOrbit4ReactiveFactory(module, settingsRepositoryProvider);
  }

  public static Orbit4reactive provideOrbit4Reactive(SettingModule instance,
      SettingsRepository settingsRepository) {
    // checkNotNullFromProvides throws NullPointerException on a null result instead of passing
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.provideOrbit4Reactive(settingsRepository));
  }
}
