/*
 * Sets the authRepository field of a MovieDetailsFragment that already exists. injectMembers reads
 * one AuthRepository from the provider passed to the constructor or to create. It hands that value
 * to the static injectAuthRepository, which MovieDetailsFragment_Factory also calls directly with
 * a value from its own provider.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;

@QualifierMetadata
@DaggerGenerated
public final class MovieDetailsFragment_MembersInjector implements MembersInjector<MovieDetailsFragment> {
  public final Provider<AuthRepository> authRepositoryProvider;

  public MovieDetailsFragment_MembersInjector(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<MovieDetailsFragment> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new MovieDetailsFragment_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(MovieDetailsFragment instance) {
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.MovieDetailsFragment.authRepository")
  public static void injectAuthRepository(MovieDetailsFragment instance,
      AuthRepository authRepository) {
    // Writes the field directly, so the field must stay visible from this package; a repeated call
    // replaces the earlier value.
    instance.authRepository = authRepository;
  }
}
