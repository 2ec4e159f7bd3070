/*
 * Fills three fields of a SettingsBrowseFragment: settingsRepository, appConfig and
 * parentalControlRepository. injectMembers asks each held provider once, in that order. It assigns
 * the first two straight to the fields and the third through a static setter, which can also be
 * used alone. create() only wraps the three providers in a new injector.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.parental.ParentalControlRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SettingsBrowseFragment_MembersInjector implements MembersInjector<SettingsBrowseFragment> {
  // Each provider is asked anew on every injectMembers call, so injecting again takes whatever
  // instances the providers hand out then.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<ParentalControlRepository> parentalControlRepositoryProvider;

  public SettingsBrowseFragment_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppConfig> appConfigProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
    this.parentalControlRepositoryProvider = parentalControlRepositoryProvider;
  }

  public static MembersInjector<SettingsBrowseFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppConfig> appConfigProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider) {
    return new SettingsBrowseFragment_MembersInjector(settingsRepositoryProvider, appConfigProvider, parentalControlRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsBrowseFragment instance) {
    // The writes happen one by one. If a provider throws, earlier fields keep their new values and
    // later ones keep their old values.
    instance.settingsRepository = settingsRepositoryProvider.get();
    instance.appConfig = appConfigProvider.get();
    injectParentalControlRepository(instance, parentalControlRepositoryProvider.get());
  }

  // The annotation names the target field in full, linking this setter to
  // parentalControlRepository.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.SettingsBrowseFragment.parentalControlRepository")
  public static void injectParentalControlRepository(SettingsBrowseFragment instance,
      ParentalControlRepository parentalControlRepository) {
    instance.parentalControlRepository = parentalControlRepository;
  }
}
