/*
 * Injects the five dependencies of a SubscribeStepFragment: the settings, movie and user
 * repositories, the API client and the app config. One provider per field is held from
 * construction. injectMembers takes a value from each provider and passes it to the matching
 * static setter, which assigns the fragment's field directly.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@QualifierMetadata
@DaggerGenerated
public final class SubscribeStepFragment_MembersInjector implements MembersInjector<SubscribeStepFragment> {
  /**
   * Providers are held instead of values, so each injection asks for a new value and scoping is
   * left to the bindings behind them.
   */
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<KinoTvApi> kinoTvApiProvider;

  public final Provider<AppConfig> appConfigProvider;

  /**
   * Arguments arrive in the same order as the fields and as create takes them. The five generic
   * types all differ, so swapping two arguments is a compile error.
   */
  public SubscribeStepFragment_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<KinoTvApi> kinoTvApiProvider,
      Provider<AppConfig> appConfigProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.kinoTvApiProvider = kinoTvApiProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<SubscribeStepFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<KinoTvApi> kinoTvApiProvider,
      Provider<AppConfig> appConfigProvider) {
    // This static factory takes the same argument order and adds nothing beyond the constructor.
    return new SubscribeStepFragment_MembersInjector(settingsRepositoryProvider, movieRepositoryProvider, userRepositoryProvider, kinoTvApiProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(SubscribeStepFragment instance) {
    // Values are fetched and set one at a time in declaration order. If a provider throws, the
    // fields set before it stay set and the later ones remain unset.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectKinoTvApi(instance, kinoTvApiProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment.settingsRepository")
  public static void injectSettingsRepository(SubscribeStepFragment instance,
      SettingsRepository settingsRepository) {
    // Assigns straight to the field, which therefore cannot be private. No null check is done, so
    // a null from a provider lands in the fragment as it is.
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment.movieRepository")
  public static void injectMovieRepository(SubscribeStepFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment.userRepository")
  public static void injectUserRepository(SubscribeStepFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment.kinoTvApi")
  public static void injectKinoTvApi(SubscribeStepFragment instance, KinoTvApi kinoTvApi) {
    instance.kinoTvApi = kinoTvApi;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment.appConfig")
  public static void injectAppConfig(SubscribeStepFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
