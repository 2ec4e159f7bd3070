/*
 * Fills the three injected fields of ChoosePaymentStepFragment from three providers. The component
 * builds one injector through create and calls injectMembers for each fragment. That call pulls a
 * value from each provider and hands it to a static setter, which assigns the field directly. The
 * setters are public and static, so they can be called without an injector instance, as
 * SignInEnterPhoneFragment's injector does with BaseEnterPhoneFragment's setter.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.modules.base.AppComponent;

@DaggerGenerated
public final class ChoosePaymentStepFragment_MembersInjector implements MembersInjector<ChoosePaymentStepFragment> {
  /**
   * Providers are kept instead of values, so each injectMembers call fetches from them again;
   * whether fragments then share one instance depends on how the binding is scoped.
   */
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ChoosePaymentStepFragment_MembersInjector(Provider<AppComponent> appComponentProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.appComponentProvider = appComponentProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<ChoosePaymentStepFragment> create(
      Provider<AppComponent> appComponentProvider, Provider<MovieRepository> movieRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ChoosePaymentStepFragment_MembersInjector(appComponentProvider, movieRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(ChoosePaymentStepFragment instance) {
    // Each provider's get runs once per fragment. The setters assign the fields directly, so those
    // fields must be visible from this package.
    injectAppComponent(instance, appComponentProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field that this setter writes.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.ChoosePaymentStepFragment.appComponent")
  public static void injectAppComponent(ChoosePaymentStepFragment instance,
      AppComponent appComponent) {
    instance.appComponent = appComponent;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.ChoosePaymentStepFragment.movieRepository")
  public static void injectMovieRepository(ChoosePaymentStepFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.ChoosePaymentStepFragment.settingsRepository")
  public static void injectSettingsRepository(ChoosePaymentStepFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
