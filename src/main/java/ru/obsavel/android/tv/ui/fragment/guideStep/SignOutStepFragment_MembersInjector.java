/*
 * Injects a SignOutStepFragment's movie interactor and user repository. Each field has its own
 * provider, held from construction. injectMembers reads both providers and then writes the fields
 * through the static setters, which work on a fragment that is already constructed.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

@QualifierMetadata
@DaggerGenerated
public final class SignOutStepFragment_MembersInjector implements MembersInjector<SignOutStepFragment> {
  public final Provider<MovieInteractor> movieInteractorProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public SignOutStepFragment_MembersInjector(Provider<MovieInteractor> movieInteractorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.movieInteractorProvider = movieInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SignOutStepFragment> create(
      Provider<MovieInteractor> movieInteractorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SignOutStepFragment_MembersInjector(movieInteractorProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SignOutStepFragment instance) {
    // Each call to get() asks the provider anew. Running injectMembers again on the same fragment
    // therefore replaces both fields with whatever the providers return at that moment.
    injectMovieInteractor(instance, movieInteractorProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SignOutStepFragment.movieInteractor")
  public static void injectMovieInteractor(SignOutStepFragment instance,
      MovieInteractor movieInteractor) {
    // Writes the field directly, which needs the field to be non-private and in the same package.
    // The static form lets callers inject one field without going through a provider.
    instance.movieInteractor = movieInteractor;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SignOutStepFragment.userRepository")
  public static void injectUserRepository(SignOutStepFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
