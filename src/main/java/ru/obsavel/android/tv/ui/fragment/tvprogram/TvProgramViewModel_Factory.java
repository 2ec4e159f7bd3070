/*
 * Creates TvProgramViewModel instances from a repository provider and an API provider. get pulls
 * one value from each provider and passes them to newInstance, which calls the constructor with
 * the repository first and the API second. create only wraps the two providers.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TvProgramViewModel_Factory implements Factory<TvProgramViewModel> {
    public final Provider<ChannelOneApi> channelOneApiProvider;
    public final Provider<ChannelOneContentRepository> repositoryProvider;

    /**
     * Parameter order matches the view model constructor, even though the fields are declared in
     * the other order.
     */
    public TvProgramViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider, Provider<ChannelOneApi> channelOneApiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.channelOneApiProvider = channelOneApiProvider;
    }

    @Override // javax.inject.Provider
    public TvProgramViewModel get() {
        // Each call asks both providers again and builds a new view model, so reuse depends on the
        // caller.
        return newInstance(this.repositoryProvider.get(), this.channelOneApiProvider.get());
    }

    public static TvProgramViewModel_Factory create(Provider<ChannelOneContentRepository> repositoryProvider, Provider<ChannelOneApi> channelOneApiProvider) {
        return new TvProgramViewModel_Factory(repositoryProvider, channelOneApiProvider);
    }

    public static TvProgramViewModel newInstance(ChannelOneContentRepository repository, ChannelOneApi channelOneApi) {
        return new TvProgramViewModel(repository, channelOneApi);
    }
}
