/*
 * Dagger factory for SubtitlesInteractor that mirrors the data update factory. It stores providers
 * for subtitle settings, the user repository and the API client, and on each get resolves them in
 * that order before passing them to newInstance, which calls the interactor's constructor.
 */
package ru.obsavel.android.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.SubtitleSettingRepository;
import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SubtitlesInteractor_Factory implements Factory<SubtitlesInteractor> {
  /**
   * The three provider fields keep the constructor's argument order, and get must resolve them in
   * that same order.
   */
  public final Provider<SubtitleSettingRepository> subtitleSettingRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public SubtitlesInteractor_Factory(
      Provider<SubtitleSettingRepository> subtitleSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.subtitleSettingRepositoryProvider = subtitleSettingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public SubtitlesInteractor get() {
    // A new interactor is built on every call; the factory itself keeps no result between calls.
    return newInstance(subtitleSettingRepositoryProvider.get(), userRepositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  /**
   * Static entry point used instead of the constructor so that generated code can wire providers
   * without a factory instance.
   */
  public static SubtitlesInteractor_Factory create(
      Provider<SubtitleSettingRepository> subtitleSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new SubtitlesInteractor_Factory(subtitleSettingRepositoryProvider, userRepositoryProvider, ktorKinoTvClientProvider);
  }

  /**
   * Direct construction path that skips providers entirely, which is useful when the caller
   * already holds the dependencies.
   */
  public static SubtitlesInteractor newInstance(
      SubtitleSettingRepository subtitleSettingRepository, UserRepository userRepository,
      KinoTvApi ktorKinoTvClient) {
    return new SubtitlesInteractor(subtitleSettingRepository, userRepository, ktorKinoTvClient);
  }
}
