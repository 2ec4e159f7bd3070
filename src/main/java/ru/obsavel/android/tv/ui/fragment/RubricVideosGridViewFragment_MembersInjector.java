/*
 * Sets the authRepository field of a RubricVideosGridViewFragment. An instance keeps the provider
 * given to its constructor or to create. Each call to injectMembers asks that provider for an
 * AuthRepository and passes it to the static injectAuthRepository, which does the actual
 * assignment and can be called directly with a ready value.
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
public final class RubricVideosGridViewFragment_MembersInjector implements MembersInjector<RubricVideosGridViewFragment> {
  public final Provider<AuthRepository> authRepositoryProvider;

  public RubricVideosGridViewFragment_MembersInjector(
      Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<RubricVideosGridViewFragment> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new RubricVideosGridViewFragment_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(RubricVideosGridViewFragment instance) {
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.RubricVideosGridViewFragment.authRepository")
  public static void injectAuthRepository(RubricVideosGridViewFragment instance,
      AuthRepository authRepository) {
    // Overwrites whatever the field held, so a fragment injected twice ends up with the second
    // provider value.
    instance.authRepository = authRepository;
  }
}
