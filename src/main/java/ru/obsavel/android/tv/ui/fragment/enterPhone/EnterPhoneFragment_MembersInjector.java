/*
 * Injects three fields of an EnterPhoneFragment: a KinoTvApi client, a settings repository and a
 * user repository. injectMembers() takes one value from each provider and passes it to a static
 * setter that assigns the fragment's field directly. Each setter also works alone when only one
 * field needs setting. create() just wraps the providers.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class EnterPhoneFragment_MembersInjector implements MembersInjector<EnterPhoneFragment> {
  // Supplies the API client written to ktorKinoTvClient, and is resolved again on each
  // injectMembers() call.
  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public EnterPhoneFragment_MembersInjector(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  // Only stores the providers; building the injector resolves none of them.
  public static MembersInjector<EnterPhoneFragment> create(
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new EnterPhoneFragment_MembersInjector(ktorKinoTvClientProvider, settingsRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(EnterPhoneFragment instance) {
    // The API client is set first and the user repository last. A provider that throws leaves the
    // fields after it unset.
    injectKtorKinoTvClient(instance, ktorKinoTvClientProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment.ktorKinoTvClient")
  public static void injectKtorKinoTvClient(EnterPhoneFragment instance,
      KinoTvApi ktorKinoTvClient) {
    // Plain assignment: any earlier value is replaced, and a null argument is stored unchanged.
    instance.ktorKinoTvClient = ktorKinoTvClient;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment.settingsRepository")
  public static void injectSettingsRepository(EnterPhoneFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment.userRepository")
  public static void injectUserRepository(EnterPhoneFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
