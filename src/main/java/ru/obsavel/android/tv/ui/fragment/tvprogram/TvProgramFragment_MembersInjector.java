/*
 * Fills a TvProgramFragment's channelOneContentRepository field from a provider. injectMembers
 * asks the provider for a value on each call and passes it to the static setter, which writes the
 * field directly. The field must therefore be reachable from this package.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@QualifierMetadata
@DaggerGenerated
public final class TvProgramFragment_MembersInjector implements MembersInjector<TvProgramFragment> {
    public final Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider;

    public TvProgramFragment_MembersInjector(Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider) {
        this.channelOneContentRepositoryProvider = channelOneContentRepositoryProvider;
    }

    public static MembersInjector<TvProgramFragment> create(Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider) {
        return new TvProgramFragment_MembersInjector(channelOneContentRepositoryProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TvProgramFragment instance) {
        // Whether get returns a new or a shared repository depends on how the provider's binding
        // is scoped, not on this class.
        injectChannelOneContentRepository(instance, this.channelOneContentRepositoryProvider.get());
    }

    /**
     * The annotation records the fully qualified name of the field written below.
     */
    @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramFragment.channelOneContentRepository")
    public static void injectChannelOneContentRepository(TvProgramFragment instance, ChannelOneContentRepository channelOneContentRepository) {
        instance.channelOneContentRepository = channelOneContentRepository;
    }
}
