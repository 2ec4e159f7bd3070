/*
 * Builds MovieInteractor objects from a KinoContentRepository and a SettingsRepository. get()
 * draws one of each from the held providers, content first, and passes them to newInstance.
 * newInstance calls the constructor in that argument order. create() wraps two providers in a new
 * factory.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MovieInteractor_Factory implements Factory<MovieInteractor> {
  // This provider is asked on every get(), so each new interactor gets whatever repository the
  // provider returns then, shared or fresh depending on its scope.
  public final Provider<KinoContentRepository> contentRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public MovieInteractor_Factory(Provider<KinoContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MovieInteractor get() {
    return newInstance(contentRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static MovieInteractor_Factory create(
      Provider<KinoContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MovieInteractor_Factory(contentRepositoryProvider, settingsRepositoryProvider);
  }

  // Useful when both repositories are already in hand, since it skips the providers entirely.
  public static MovieInteractor newInstance(KinoContentRepository contentRepository,
      SettingsRepository settingsRepository) {
    return new MovieInteractor(contentRepository, settingsRepository);
  }
}
