/*
 * Fills the settingsRepository field of a PromoScreenFragment. injectMembers takes one value from
 * the held provider and writes it through injectSettingsRepository, a static setter that can also
 * be called directly. create() wraps a provider in a new injector.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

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
public final class PromoScreenFragment_MembersInjector implements MembersInjector<PromoScreenFragment> {
  // This provider is asked once per injectMembers call, so injecting the same fragment twice may
  // replace its repository if the provider is unscoped.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public PromoScreenFragment_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<PromoScreenFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new PromoScreenFragment_MembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(PromoScreenFragment instance) {
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.PromoScreenFragment.settingsRepository")
  public static void injectSettingsRepository(PromoScreenFragment instance,
      SettingsRepository settingsRepository) {
    // This is a plain field write, so a null repository is stored as is.
    instance.settingsRepository = settingsRepository;
  }
}
