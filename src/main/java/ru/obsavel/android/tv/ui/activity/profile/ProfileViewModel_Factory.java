/*
 * Dagger factory for ProfileViewModel. It keeps one provider per dependency. On each get it
 * resolves seven of them into the constructor through newInstance, then assigns the eighth, the
 * revenue service, as a field. create and the constructor take the same eight providers in the
 * same order, which differs from the order in which the fields are declared.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.ChannelOneAuthApi;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.ChannelOneFavoriteRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
    /**
     * Provider of the ChannelOneAuthApi, passed third to the view-model constructor.
     */
    public final Provider<ChannelOneAuthApi> channelProvider;
    public final Provider<ChannelOneFavoriteRepository> channelOneFavoriteRepositoryProvider;
    public final Provider<ChannelOneViewRepository> channelOneViewRepositoryProvider;
    public final Provider<KinoContentRepository> kinoContentRepositoryProvider;
    public final Provider<KinoTvApi> kinoTvApiProvider;
    public final Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider;
    public final Provider<SettingsRepository> settingsRepositoryProvider;
    public final Provider<UserRepository> userRepositoryProvider;

    /**
     * Each position feeds exactly one field, and all eight provider types differ. A caller that
     * mixes up two positions therefore fails to compile instead of silently crossing dependencies.
     */
    public ProfileViewModel_Factory(Provider<UserRepository> provider, Provider<KinoTvApi> provider2, Provider<ChannelOneAuthApi> provider3, Provider<KinoContentRepository> provider4, Provider<ChannelOneViewRepository> provider5, Provider<ChannelOneFavoriteRepository> provider6, Provider<SettingsRepository> provider7, Provider<AppMetricaRevenueService> provider8) {
        this.userRepositoryProvider = provider;
        this.kinoTvApiProvider = provider2;
        this.channelProvider = provider3;
        this.kinoContentRepositoryProvider = provider4;
        this.channelOneViewRepositoryProvider = provider5;
        this.channelOneFavoriteRepositoryProvider = provider6;
        this.settingsRepositoryProvider = provider7;
        this.appMetricaRevenueServiceProvider = provider8;
    }

    @Override
    public ProfileViewModel get() {
        // Every get builds a new view model and calls get on seven providers in constructor order.
        // That order matters only if a provider does work when asked.
        ProfileViewModel profileViewModelNewInstance = newInstance(this.userRepositoryProvider.get(), this.kinoTvApiProvider.get(), this.channelProvider.get(), this.kinoContentRepositoryProvider.get(), this.channelOneViewRepositoryProvider.get(), this.channelOneFavoriteRepositoryProvider.get(), this.settingsRepositoryProvider.get());
        // The revenue service is assigned only after the constructor has returned, so the
        // constructor cannot rely on this factory having supplied it.
        profileViewModelNewInstance.appMetricaRevenueService = this.appMetricaRevenueServiceProvider.get();
        return profileViewModelNewInstance;
    }

    public static ProfileViewModel_Factory create(Provider<UserRepository> provider, Provider<KinoTvApi> provider2, Provider<ChannelOneAuthApi> provider3, Provider<KinoContentRepository> provider4, Provider<ChannelOneViewRepository> provider5, Provider<ChannelOneFavoriteRepository> provider6, Provider<SettingsRepository> provider7, Provider<AppMetricaRevenueService> provider8) {
        return new ProfileViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Takes only the seven constructor dependencies. A view model built directly here gets no
     * revenue service from this method.
     */
    public static ProfileViewModel newInstance(UserRepository userRepository, KinoTvApi kinoTvApi, ChannelOneAuthApi channelOneAuthApi, KinoContentRepository kinoContentRepository, ChannelOneViewRepository channelOneViewRepository, ChannelOneFavoriteRepository channelOneFavoriteRepository, SettingsRepository settingsRepository) {
        return new ProfileViewModel(userRepository, kinoTvApi, channelOneAuthApi, kinoContentRepository, channelOneViewRepository, channelOneFavoriteRepository, settingsRepository);
    }
}
