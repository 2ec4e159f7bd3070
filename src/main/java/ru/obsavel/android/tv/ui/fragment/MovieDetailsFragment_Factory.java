/*
 * Builds MovieDetailsFragment instances for Dagger. get first creates the fragment through the
 * no-argument constructor in newInstance. It then sets the fragment's authRepository field through
 * MovieDetailsFragment_MembersInjector, taking a fresh value from the stored provider on each
 * call.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MovieDetailsFragment_Factory implements Factory<MovieDetailsFragment> {
  public final Provider<AuthRepository> authRepositoryProvider;

  public MovieDetailsFragment_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MovieDetailsFragment get() {
    MovieDetailsFragment instance = newInstance();
    // The field is assigned only after the constructor has run, so code in the fragment's
    // constructor still sees authRepository unset.
    MovieDetailsFragment_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    return instance;
  }

  public static MovieDetailsFragment_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new MovieDetailsFragment_Factory(authRepositoryProvider);
  }

  public static MovieDetailsFragment newInstance() {
    return new MovieDetailsFragment();
  }
}
