/*
 * Provides MovieInteractor by passing a ContentRepository and a SettingsRepository to
 * DataModule.provideMovieInteractor. create stores the module and both providers. get resolves the
 * repository first, then the settings, and the static provideMovieInteractor forwards them to the
 * module and refuses a null result. No scope is recorded, so every get produces whatever new value
 * the module method returns.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.ContentRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideMovieInteractorFactory implements Factory<MovieInteractor> {
  public final DataModule module;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public DataModule_ProvideMovieInteractorFactory(DataModule module,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MovieInteractor get() {
    // Both providers are queried on every call, so each new interactor receives the objects the
    // providers return at that time.
    return provideMovieInteractor(module, contentRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static DataModule_ProvideMovieInteractorFactory create(DataModule module,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DataModule_ProvideMovieInteractorFactory(module, contentRepositoryProvider, settingsRepositoryProvider);
  }

  public static MovieInteractor provideMovieInteractor(DataModule instance,
      ContentRepository contentRepository, SettingsRepository settingsRepository) {
    // checkNotNullFromProvides throws a NullPointerException if provideMovieInteractor returns
    // null, so consumers never receive a null interactor from this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideMovieInteractor(contentRepository, settingsRepository));
  }
}
