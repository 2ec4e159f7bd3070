/*
 * Fills the userRepository and settingsRepository fields of a MenuFragment. injectMembers gets one
 * value from each held provider, user repository first, and passes it to the matching static
 * setter. create() only wraps the two providers in a new injector.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  // This provider is consulted on every injectMembers call, so the fragment gets whatever instance
  // the provider yields at that moment.
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public MenuFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<MenuFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MenuFragment_MembersInjector(userRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    // The assignments run in turn. If the user provider throws, settingsRepository is not touched
    // at all.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  // The annotation records the target field's full name, tying this setter to that field.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.MenuFragment.userRepository")
  public static void injectUserRepository(MenuFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.MenuFragment.settingsRepository")
  public static void injectSettingsRepository(MenuFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
