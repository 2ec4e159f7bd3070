/*
 * Brings SettingModule.provideOrbit4Reactive into the Dagger graph, building an Orbit4reactive
 * from the SettingsRepository. The factory keeps the module and the repository provider. Each
 * get() resolves the repository and passes it with the module to the static provideOrbit4Reactive,
 * which calls the module method. No scope is recorded, so every get() produces the value anew.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.Orbit4reactive;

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

  /**
   * This is static so the module method can be called with ready values and no factory object.
   */
  public static Orbit4reactive provideOrbit4Reactive(SettingModule instance,
      SettingsRepository settingsRepository) {
    return instance.provideOrbit4Reactive(settingsRepository);
  }
}
