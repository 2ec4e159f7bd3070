/*
 * Dagger-generated members injector that fills the dependency fields of
 * PurchaseEnterPhoneFragment. The constructor, or the static create factory, stores four
 * providers. Each injectMembers call asks every provider for a value and assigns it to the
 * fragment. The three fields declared for EnterPhoneFragment are set through
 * EnterPhoneFragment_MembersInjector's static helpers, and movieRepository is set by this class.
 * Until injectMembers runs on an instance, its injected fields are unset.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment_MembersInjector;

@QualifierMetadata
@DaggerGenerated
public final class PurchaseEnterPhoneFragment_MembersInjector implements MembersInjector<PurchaseEnterPhoneFragment> {
  private final Provider<KinoTvApi> ktorKinoTvClientProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  public PurchaseEnterPhoneFragment_MembersInjector(
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  public static MembersInjector<PurchaseEnterPhoneFragment> create(
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    return new PurchaseEnterPhoneFragment_MembersInjector(ktorKinoTvClientProvider, settingsRepositoryProvider, userRepositoryProvider, movieRepositoryProvider);
  }

  @Override
  public void injectMembers(PurchaseEnterPhoneFragment instance) {
    // get() is called on every injection, so whether two fragments share a repository depends on
    // how each provider is scoped, not on this class.
    EnterPhoneFragment_MembersInjector.injectKtorKinoTvClient(instance, ktorKinoTvClientProvider.get());
    EnterPhoneFragment_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
    EnterPhoneFragment_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so movieRepository must stay visible from this package. The static
   * form lets other generated code set just this field.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.PurchaseEnterPhoneFragment.movieRepository")
  public static void injectMovieRepository(PurchaseEnterPhoneFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }
}
