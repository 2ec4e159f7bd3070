/*
 * Builds SubtitlesViewModel instances for Dagger. The constructor or create stores three
 * providers. Each get() call reads one value from each provider and passes them to newInstance,
 * which calls the view model constructor. Nothing is cached here, so every get() yields a new view
 * model built from whatever the providers return at that moment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubtitlesViewModel_Factory implements Factory<SubtitlesViewModel> {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AuthRepository> authRepositoryProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public SubtitlesViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public SubtitlesViewModel get() {
    // Providers are read in the order settings, auth, then API, the same parameter order that
    // newInstance and the SubtitlesViewModel constructor take.
    return newInstance(settingsRepositoryProvider.get(), authRepositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  public static SubtitlesViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new SubtitlesViewModel_Factory(settingsRepositoryProvider, authRepositoryProvider, ktorKinoTvClientProvider);
  }

  // Takes ready dependencies instead of providers, so a view model can be built without any
  // factory instance.
  public static SubtitlesViewModel newInstance(SettingsRepository settingsRepository,
      AuthRepository authRepository, KinoTvApi ktorKinoTvClient) {
    return new SubtitlesViewModel(settingsRepository, authRepository, ktorKinoTvClient);
  }
}
