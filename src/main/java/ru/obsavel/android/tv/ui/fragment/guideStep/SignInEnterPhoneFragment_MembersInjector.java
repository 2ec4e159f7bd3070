/*
 * Injects SignInEnterPhoneFragment's own fields and the authRepository field it inherits.
 * injectMembers first sets the inherited field through BaseEnterPhoneFragment_MembersInjector's
 * static setter. It then sets its own kinoApi and movieRepository fields through the setters here.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.tv.ui.fragment.guideStep.enterphone.BaseEnterPhoneFragment_MembersInjector;

@DaggerGenerated
public final class SignInEnterPhoneFragment_MembersInjector implements MembersInjector<SignInEnterPhoneFragment> {
  /**
   * Serves the inherited field, and its name follows that field rather than the UserRepository
   * type.
   */
  private final Provider<UserRepository> authRepositoryProvider;

  private final Provider<KinoTvApi> kinoApiProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  public SignInEnterPhoneFragment_MembersInjector(Provider<UserRepository> authRepositoryProvider,
      Provider<KinoTvApi> kinoApiProvider, Provider<MovieRepository> movieRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.kinoApiProvider = kinoApiProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  public static MembersInjector<SignInEnterPhoneFragment> create(
      Provider<UserRepository> authRepositoryProvider, Provider<KinoTvApi> kinoApiProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    return new SignInEnterPhoneFragment_MembersInjector(authRepositoryProvider, kinoApiProvider, movieRepositoryProvider);
  }

  @Override
  public void injectMembers(SignInEnterPhoneFragment instance) {
    // The inherited field is set through the base injector's setter rather than directly, so that
    // assignment happens in the base class's own package. It runs before the subclass's own fields
    // are set.
    BaseEnterPhoneFragment_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    injectKinoApi(instance, kinoApiProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible from this package; the same holds for
   * movieRepository below.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment.kinoApi")
  public static void injectKinoApi(SignInEnterPhoneFragment instance, KinoTvApi kinoApi) {
    instance.kinoApi = kinoApi;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment.movieRepository")
  public static void injectMovieRepository(SignInEnterPhoneFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }
}
