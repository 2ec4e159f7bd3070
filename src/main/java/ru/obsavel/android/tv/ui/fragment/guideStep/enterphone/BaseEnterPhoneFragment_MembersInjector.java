/*
 * Sets authRepository, the single injected field of BaseEnterPhoneFragment. create wraps the
 * provider, and each injectMembers call fetches one UserRepository from it and passes that to the
 * static setter.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep.enterphone;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.obsavel.android.UserRepository;

@DaggerGenerated
public final class BaseEnterPhoneFragment_MembersInjector implements MembersInjector<BaseEnterPhoneFragment> {
  private final Provider<UserRepository> authRepositoryProvider;

  public BaseEnterPhoneFragment_MembersInjector(Provider<UserRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<BaseEnterPhoneFragment> create(
      Provider<UserRepository> authRepositoryProvider) {
    return new BaseEnterPhoneFragment_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseEnterPhoneFragment instance) {
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  /**
   * Public and static, so subclass injectors such as SignInEnterPhoneFragment's can fill this
   * inherited field without creating this injector.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.enterphone.BaseEnterPhoneFragment.authRepository")
  public static void injectAuthRepository(BaseEnterPhoneFragment instance,
      UserRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
