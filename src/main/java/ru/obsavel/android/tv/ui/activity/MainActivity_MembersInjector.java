/*
 * Dagger members injector that fills three fields of a MainActivity: a channel repository, a
 * settings repository and an app config. The constructor, or the static create, stores one
 * provider per field. injectMembers then hands each value to the matching static inject method,
 * which writes the field directly. The channel repository is wrapped lazily, so it is not built
 * until the activity first asks for it, while the other two are resolved at injection time.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  public final Provider<ChannelOneContentRepository> channelRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppConfig> appConfigProvider;

  public MainActivity_MembersInjector(
      Provider<ChannelOneContentRepository> channelRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ChannelOneContentRepository> channelRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    return new MainActivity_MembersInjector(channelRepositoryProvider, settingsRepositoryProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // DoubleCheck.lazy keeps the result of the first get(), so every later access returns that
    // same repository instance.
    injectChannelRepository(instance, DoubleCheck.lazy(channelRepositoryProvider));
    // Resolved eagerly, so an error while building the settings repository comes out of
    // injectMembers, before appConfig is set.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.MainActivity.channelRepository")
  public static void injectChannelRepository(MainActivity instance,
      Lazy<ChannelOneContentRepository> channelRepository) {
    // The field stores the Lazy wrapper itself, not a repository.
    instance.channelRepository = channelRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.MainActivity.settingsRepository")
  public static void injectSettingsRepository(MainActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.MainActivity.appConfig")
  public static void injectAppConfig(MainActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
