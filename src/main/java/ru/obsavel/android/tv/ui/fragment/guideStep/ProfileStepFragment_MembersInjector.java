/*
 * Fills the userRepository field of a ProfileStepFragment: the constructor stores the provider,
 * and injectMembers fetches a UserRepository from it on each call and hands it to the static
 * setter.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;

@QualifierMetadata
@DaggerGenerated
public final class ProfileStepFragment_MembersInjector implements MembersInjector<ProfileStepFragment> {
  public final Provider<UserRepository> userRepositoryProvider;

  public ProfileStepFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ProfileStepFragment> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfileStepFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfileStepFragment instance) {
    // Calling injectMembers twice on one fragment fetches again and overwrites the field with
    // whatever the provider returns the second time.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.ProfileStepFragment.userRepository")
  public static void injectUserRepository(ProfileStepFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
