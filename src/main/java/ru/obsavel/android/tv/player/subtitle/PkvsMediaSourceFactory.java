/*
 * Builds Media3 media sources for player items: HLS items go through its own HLS pipeline, and
 * every other item goes through a wrapped DefaultMediaSourceFactory. For an HLS item,
 * createMediaSource picks a data source factory, builds an HlsMediaSource with the shared
 * extractor factory, merges side-loaded subtitle sources, applies clipping and then wraps the
 * result for ads. The data source factory becomes a fallback-aware one when the item's tag is a
 * VodMirrorSet with fallbacks. Each setter stores its setting in a field and also pushes it into
 * the delegate, and some push it into the HLS extractor factory too, so both paths see the same
 * settings. Settings must be made before createMediaSource to reach the sources it builds, because
 * the fields are read at creation time. Subtitle formats that have no parser are loaded through
 * UnknownSubtitlesExtractor, which discards their data.
 */
package ru.obsavel.android.tv.player.subtitle;

import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.ClippingMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceFactory;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.player.PlaybackResolvedUriStore;
import ru.obsavel.android.tv.player.vod.FallbackDataSourceFactory;
import ru.obsavel.android.tv.player.vod.VodMirrorSet;

import yads.cy$$ExternalSyntheticBUOutline0;

@StabilityInferred(parameters = 0)
@UnstableApi
public final class PkvsMediaSourceFactory implements MediaSourceFactory {
    public static final int $stable = 8;

    /**
     * Set together with adsLoaderProvider by setLocalAdInsertionComponents; ads are inserted only
     * when both are non-null.
     */
    @Nullable
    public AdViewProvider adViewProvider;

    @Nullable
    public AdsLoader.Provider adsLoaderProvider;

    @Nullable
    public CmcdConfiguration.Factory cmcdConfigurationFactory;

    /**
     * Boxed so that null means "never set"; createDelegateFactory forwards it only when non-null,
     * leaving the library default otherwise.
     */
    @Nullable
    public Integer codecsToParseWithinGopSampleDependencies;

    /**
     * Base factory, used when no mirror fallback applies and for every side-loaded subtitle
     * source; createMediaSource compares the mirror-aware result to this exact instance.
     */
    @NotNull
    public final DataSource.Factory dataSourceFactory;

    @Nullable
    public DrmSessionManagerProvider drmSessionManagerProvider;

    /**
     * Used only for HLS sources; the subtitle and GOP-parsing setters forward their values to it.
     */
    @NotNull
    public final PkvsHlsExtractorFactory hlsExtractorFactory;

    @Nullable
    public LoadErrorHandlingPolicy loadErrorHandlingPolicy;

    /**
     * Handed to each FallbackDataSourceFactory created by mirrorAwareDataSourceFactory.
     */
    @NotNull
    public final PlaybackResolvedUriStore playbackResolvedUriStore;
    /**
     * Defaults to true; in mergeExternalSubtitles it selects extraction-time parsing through
     * ProgressiveMediaSource instead of SingleSampleMediaSource.
     */
    public boolean parseSubtitlesDuringExtraction = true;

    @NotNull
    public SubtitleParser.Factory subtitleParserFactory = new DefaultSubtitleParserFactory();

    /**
     * Built once on the base dataSourceFactory and kept in step by the setters; it serves items
     * without a local configuration and non-HLS items without mirror fallbacks.
     */
    @NotNull
    public final DefaultMediaSourceFactory delegate;

    public PkvsMediaSourceFactory(@NotNull DataSource.Factory dataSourceFactory, @NotNull PkvsHlsExtractorFactory hlsExtractorFactory, @NotNull PlaybackResolvedUriStore playbackResolvedUriStore) {
        this.dataSourceFactory = dataSourceFactory;
        this.hlsExtractorFactory = hlsExtractorFactory;
        this.playbackResolvedUriStore = playbackResolvedUriStore;
        this.delegate = new DefaultMediaSourceFactory(dataSourceFactory);
    }

    /**
     * Wraps the source in AdsMediaSource only when the item has an ads configuration, both ad
     * components are set and the provider returns a loader; in every other case the source is
     * returned unchanged.
     */
    private final MediaSource maybeWrapWithAdsMediaSource(MediaItem mediaItem, MediaSource mediaSource) {
        MediaItem.AdsConfiguration adsConfiguration;
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        if (localConfiguration == null || (adsConfiguration = localConfiguration.adsConfiguration) == null) {
            return mediaSource;
        }
        AdsLoader.Provider provider = this.adsLoaderProvider;
        AdViewProvider adViewProvider = this.adViewProvider;
        if (provider == null || adViewProvider == null) {
            Log.w("DMediaSourceFactory", "Playing media without ads. Configure ad support by calling setLocalAdInsertionComponents.");
            return mediaSource;
        }
        AdsLoader adsLoader = provider.getAdsLoader(adsConfiguration);
        if (adsLoader == null) {
            return mediaSource;
        }
        // When the configuration gives no ads id, the list of media id, content URI and ad tag URI
        // is used as the id instead.
        Object adsId = adsConfiguration.adsId;
        if (adsId == null) {
            adsId = ImmutableList.of(mediaItem.mediaId, localConfiguration.uri, adsConfiguration.adTagUri);
        }
        // This factory is passed in so that AdsMediaSource builds the sources for ad media items
        // through createMediaSource as well.
        return new AdsMediaSource(mediaSource, new DataSpec(adsConfiguration.adTagUri), adsId, this, adsLoader, adViewProvider);
    }

    /**
     * The shared delegate is bound to the base data source factory, so a fresh
     * DefaultMediaSourceFactory is built on the given factory and every stored setting is replayed
     * onto it. Subtitle settings are always applied; nullable settings are applied only when set.
     */
    public final DefaultMediaSourceFactory createDelegateFactory(DataSource.Factory dataSourceFactory) {
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setSubtitleParserFactory(this.subtitleParserFactory).experimentalParseSubtitlesDuringExtraction(this.parseSubtitlesDuringExtraction);
        LoadErrorHandlingPolicy loadErrorHandlingPolicy = this.loadErrorHandlingPolicy;
        if (loadErrorHandlingPolicy != null) {
            defaultMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        }
        DrmSessionManagerProvider drmSessionManagerProvider = this.drmSessionManagerProvider;
        if (drmSessionManagerProvider != null) {
            defaultMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        }
        CmcdConfiguration.Factory factory = this.cmcdConfigurationFactory;
        if (factory != null) {
            defaultMediaSourceFactory.setCmcdConfigurationFactory(factory);
        }
        Integer num = this.codecsToParseWithinGopSampleDependencies;
        if (num != null) {
            defaultMediaSourceFactory.experimentalSetCodecsToParseWithinGopSampleDependencies(num.intValue());
        }
        AdsLoader.Provider provider = this.adsLoaderProvider;
        AdViewProvider adViewProvider = this.adViewProvider;
        if (provider != null && adViewProvider != null) {
            defaultMediaSourceFactory.setLocalAdInsertionComponents(provider, adViewProvider);
        }
        return defaultMediaSourceFactory;
    }

    /**
     * Builds the HLS source on the mirror-aware data source factory, with this class's extractor
     * factory and subtitle settings. Chunkless preparation is turned off, so preparation loads
     * media segments instead of relying only on playlist information. Ad components are not set
     * here, because ads are added afterwards by maybeWrapWithAdsMediaSource.
     */
    public final MediaSource createHlsMediaSource(MediaItem mediaItem) {
        DataSource.Factory factoryMirrorAwareDataSourceFactory = mirrorAwareDataSourceFactory(mediaItem);
        HlsMediaSource.Factory factoryAllowChunklessPreparation = new HlsMediaSource.Factory(factoryMirrorAwareDataSourceFactory).setAllowChunklessPreparation(false);
        HlsMediaSource.Factory factoryParseSubtitlesDuringExtraction = factoryAllowChunklessPreparation.setExtractorFactory(this.hlsExtractorFactory).setSubtitleParserFactory(this.subtitleParserFactory).experimentalParseSubtitlesDuringExtraction(this.parseSubtitlesDuringExtraction);
        CmcdConfiguration.Factory factory = this.cmcdConfigurationFactory;
        if (factory != null) {
            factoryParseSubtitlesDuringExtraction.setCmcdConfigurationFactory(factory);
        }
        DrmSessionManagerProvider drmSessionManagerProvider = this.drmSessionManagerProvider;
        if (drmSessionManagerProvider != null) {
            factoryParseSubtitlesDuringExtraction.setDrmSessionManagerProvider(drmSessionManagerProvider);
        }
        LoadErrorHandlingPolicy loadErrorHandlingPolicy = this.loadErrorHandlingPolicy;
        if (loadErrorHandlingPolicy != null) {
            factoryParseSubtitlesDuringExtraction.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        }
        return factoryParseSubtitlesDuringExtraction.createMediaSource(mediaItem);
    }

    /**
     * Returns the source unchanged when the clipping is the default: start 0, end
     * C.TIME_END_OF_SOURCE (Long.MIN_VALUE), and not relative to the default position. For
     * example, a start of 10_000_000 µs with no end set yields a ClippingMediaSource running from
     * 10 s to the end of the source.
     */
    public final MediaSource maybeClipMediaSource(MediaItem mediaItem, MediaSource mediaSource) {
        MediaItem.ClippingConfiguration clippingConfiguration = mediaItem.clippingConfiguration;
        if (clippingConfiguration.startPositionUs == 0 && clippingConfiguration.endPositionUs == Long.MIN_VALUE && !clippingConfiguration.relativeToDefaultPosition) {
            return mediaSource;
        }
        ClippingMediaSource.Builder builder = new ClippingMediaSource.Builder(mediaSource);
        builder.setStartPositionUs(clippingConfiguration.startPositionUs);
        builder.setEndPositionUs(clippingConfiguration.endPositionUs);
        // The initial discontinuity is enabled unless the configuration declares that the clip
        // starts at a key frame.
        builder.setEnableInitialDiscontinuity(!clippingConfiguration.startsAtKeyFrame);
        // Dynamic clipping updates follow relativeToLiveWindow, so a clip set relative to a live
        // window can move as the window changes.
        builder.setAllowDynamicClippingUpdates(clippingConfiguration.relativeToLiveWindow);
        builder.setRelativeToDefaultPosition(clippingConfiguration.relativeToDefaultPosition);
        builder.setAllowUnseekableMedia(clippingConfiguration.allowUnseekableMedia);
        return builder.build();
    }

    /**
     * Merges the main source, at index 0, with one source per side-loaded subtitle configuration;
     * two configurations, for example, give an array of three sources.
     */
    public final MediaSource mergeExternalSubtitles(MediaItem mediaItem, MediaSource mediaSource) {
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        // With no local configuration the method returns null; createMediaSource calls it only
        // after checking that localConfiguration is non-null.
        if (localConfiguration == null) {
            cy$$ExternalSyntheticBUOutline0.m("Required value was null.");
            return null;
        }
        ImmutableList<MediaItem.SubtitleConfiguration> subtitleConfigurations = localConfiguration.subtitleConfigurations;
        // Capacity is the subtitle count plus one for the main source.
        ArrayList arrayList = new ArrayList(subtitleConfigurations.size() + 1);
        arrayList.add(mediaSource);
        Iterator<MediaItem.SubtitleConfiguration> it = subtitleConfigurations.iterator();
        while (it.hasNext()) {
            MediaItem.SubtitleConfiguration next = it.next();
            // In extraction mode, each subtitle file is loaded as a progressive stream, and
            // createSubtitleExtractors picks its extractor from a Format built from the
            // configuration's MIME type, language, flags, label and id.
            if (this.parseSubtitlesDuringExtraction) {
                final Format formatBuild = new Format.Builder().setSampleMimeType(MimeTypes.normalizeMimeType(next.mimeType)).setLanguage(next.language).setSelectionFlags(next.selectionFlags).setRoleFlags(next.roleFlags).setLabel(next.label).setId(next.id).build();
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(this.dataSourceFactory, () -> createSubtitleExtractors(this, formatBuild));
                LoadErrorHandlingPolicy loadErrorHandlingPolicy = this.loadErrorHandlingPolicy;
                if (loadErrorHandlingPolicy != null) {
                    factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
                }
                // Only the URI is passed on; the remaining subtitle metadata reaches the player
                // through the captured Format.
                arrayList.add(factory.createMediaSource(MediaItem.fromUri(next.uri.toString())));
            } else {
                // In the other mode, the whole file is loaded as a single sample; its duration is
                // C.TIME_UNSET, so no duration is imposed on it.
                SingleSampleMediaSource.Factory factory2 = new SingleSampleMediaSource.Factory(this.dataSourceFactory);
                LoadErrorHandlingPolicy loadErrorHandlingPolicy2 = this.loadErrorHandlingPolicy;
                if (loadErrorHandlingPolicy2 != null) {
                    factory2.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy2);
                }
                arrayList.add(factory2.createMediaSource(next, C.TIME_UNSET));
            }
        }
        // Period time offsets are not adjusted, and durations are not clipped across the merged
        // sources.
        return new MergingMediaSource(false, false, (MediaSource[]) arrayList.toArray(new MediaSource[0]));
    }

    /**
     * Returns exactly one extractor: a SubtitleExtractor with a new parser when the current parser
     * factory supports the format, and otherwise UnknownSubtitlesExtractor, so the track is still
     * exposed. The field is read on each call, so a later setSubtitleParserFactory affects
     * extractors created afterwards.
     */
    public static final Extractor[] createSubtitleExtractors(PkvsMediaSourceFactory pkvsMediaSourceFactory, Format format) {
        return new Extractor[]{pkvsMediaSourceFactory.subtitleParserFactory.supportsFormat(format) ? new SubtitleExtractor(pkvsMediaSourceFactory.subtitleParserFactory.create(format), format) : new UnknownSubtitlesExtractor(format)};
    }

    // Items tagged with a mirror set that has fallbacks load through the fallback-aware factory.
    public final DataSource.Factory mirrorAwareDataSourceFactory(MediaItem mediaItem) {
        // A mirror set whose fallback list is empty is treated as if the item had no mirror tag.
        VodMirrorSet vodMirrorSet;
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        Object tag = localConfiguration != null ? localConfiguration.tag : null;
        if (tag instanceof VodMirrorSet) {
            VodMirrorSet taggedMirrorSet = (VodMirrorSet) tag;
            vodMirrorSet = taggedMirrorSet.getFallbacks().isEmpty() ? null : taggedMirrorSet;
        } else {
            vodMirrorSet = null;
        }
        if (vodMirrorSet == null) {
            return this.dataSourceFactory;
        }
        // A new FallbackDataSourceFactory is created on every call, wrapping the base factory
        // together with the mirror set, the media id and the shared resolved-URI store.
        return new FallbackDataSourceFactory(this.dataSourceFactory, vodMirrorSet, mediaItem.mediaId, this.playbackResolvedUriStore);
    }

    @Override
    @NotNull
    public MediaSource createMediaSource(@NotNull MediaItem mediaItem) {
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        // Items without a local configuration have no URI to classify, so they go straight to the
        // delegate.
        if (localConfiguration == null) {
            return this.delegate.createMediaSource(mediaItem);
        }
        // On the HLS path the order is merge subtitles, then clip, then add ads, so clipping also
        // covers the merged subtitle sources.
        if (Util.inferContentTypeForUriAndMimeType(localConfiguration.uri, localConfiguration.mimeType) == C.CONTENT_TYPE_HLS) {
            // The content type comes from the URI, with the explicit MIME type taking part, so an
            // HLS MIME type selects this branch even when the URI has no HLS extension.
            MediaSource mediaSourceCreateHlsMediaSource = createHlsMediaSource(mediaItem);
            // Subtitles are merged only when the item lists any; otherwise the HLS source goes
            // directly to clipping.
            return maybeWrapWithAdsMediaSource(mediaItem, maybeClipMediaSource(mediaItem, !localConfiguration.subtitleConfigurations.isEmpty() ? mergeExternalSubtitles(mediaItem, mediaSourceCreateHlsMediaSource) : mediaSourceCreateHlsMediaSource));
        }
        DataSource.Factory factoryMirrorAwareDataSourceFactory = mirrorAwareDataSourceFactory(mediaItem);
        // mirrorAwareDataSourceFactory returns the base field itself when no fallback applies, so
        // this identity check lets the shared delegate be reused. An item tagged with a mirror set
        // that has fallbacks instead gets a per-item DefaultMediaSourceFactory built on a
        // FallbackDataSourceFactory.
        if (factoryMirrorAwareDataSourceFactory == this.dataSourceFactory) {
            return this.delegate.createMediaSource(mediaItem);
        }
        return createDelegateFactory(factoryMirrorAwareDataSourceFactory).createMediaSource(mediaItem);
    }

    @Override
    @NotNull
    public PkvsMediaSourceFactory experimentalParseSubtitlesDuringExtraction(boolean parseSubtitles) {
        this.parseSubtitlesDuringExtraction = parseSubtitles;
        this.delegate.experimentalParseSubtitlesDuringExtraction(parseSubtitles);
        this.hlsExtractorFactory.setParseSubtitlesDuringExtraction(parseSubtitles);
        return this;
    }

    @Override
    @NotNull
    public PkvsMediaSourceFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecsToParseWithinGopSampleDependencies) {
        this.codecsToParseWithinGopSampleDependencies = Integer.valueOf(codecsToParseWithinGopSampleDependencies);
        this.delegate.experimentalSetCodecsToParseWithinGopSampleDependencies(codecsToParseWithinGopSampleDependencies);
        this.hlsExtractorFactory.setCodecsToParseWithinGopSampleDependencies(Integer.valueOf(codecsToParseWithinGopSampleDependencies));
        return this;
    }

    @Override
    @NotNull
    public int[] getSupportedTypes() {
        // The supported types are whatever the delegate reports; the HLS branch in
        // createMediaSource is chosen by content type independently of this list.
        return this.delegate.getSupportedTypes();
    }

    @Override
    @NotNull
    public PkvsMediaSourceFactory setCmcdConfigurationFactory(@NotNull CmcdConfiguration.Factory cmcdConfigurationFactory) {
        this.cmcdConfigurationFactory = cmcdConfigurationFactory;
        this.delegate.setCmcdConfigurationFactory(cmcdConfigurationFactory);
        return this;
    }

    @Override
    @NotNull
    public PkvsMediaSourceFactory setDrmSessionManagerProvider(@NotNull DrmSessionManagerProvider drmSessionManagerProvider) {
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        this.delegate.setDrmSessionManagerProvider(drmSessionManagerProvider);
        return this;
    }

    @Override
    @NotNull
    public PkvsMediaSourceFactory setLoadErrorHandlingPolicy(@NotNull LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.delegate.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        return this;
    }

    @NotNull
    public final PkvsMediaSourceFactory setLocalAdInsertionComponents(@NotNull AdsLoader.Provider adsLoaderProvider, @NotNull AdViewProvider adViewProvider) {
        this.adsLoaderProvider = adsLoaderProvider;
        this.adViewProvider = adViewProvider;
        this.delegate.setLocalAdInsertionComponents(adsLoaderProvider, adViewProvider);
        return this;
    }

    @Override
    @NotNull
    public PkvsMediaSourceFactory setSubtitleParserFactory(@NotNull SubtitleParser.Factory subtitleParserFactory) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.delegate.setSubtitleParserFactory(subtitleParserFactory);
        this.hlsExtractorFactory.setSubtitleParserFactory(subtitleParserFactory);
        return this;
    }

    // Exposes a subtitle format without a parser as a text/x-unknown track and discards its data.
    public static final class UnknownSubtitlesExtractor implements Extractor {

        /**
         * The format is built from a subtitle configuration; its sample MIME type is carried over
         * into the codecs of the exposed track.
         */
        @NotNull
        public final Format format;

        public UnknownSubtitlesExtractor(@NotNull Format format) {
            this.format = format;
        }

        @Override
        public List getSniffFailureDetails() {
            // sniff never fails, so there are never any sniff failure details to report.
            return ImmutableList.of();
        }

        @Override
        public Extractor getUnderlyingImplementation() {
            return this;
        }

        @Override
        public void init(@NotNull ExtractorOutput output) {
            // Registers a single text track, id 0. The stream has unknown duration and cannot be
            // seeked.
            TrackOutput trackOutputTrack = output.track(0, C.TRACK_TYPE_TEXT);
            output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
            output.endTracks();
            // The output format keeps the language, label, flags and id, reports text/x-unknown as
            // its MIME type, and records the original subtitle MIME type in codecs.
            Format.Builder builderBuildUpon = this.format.buildUpon();
            builderBuildUpon.setSampleMimeType(MimeTypes.normalizeMimeType(MimeTypes.TEXT_UNKNOWN));
            builderBuildUpon.setCodecs(this.format.sampleMimeType);
            trackOutputTrack.format(builderBuildUpon.build());
        }

        @Override
        public int read(@NotNull ExtractorInput input, @NotNull PositionHolder seekPosition) throws IOException {
            // Consumes and discards as much input as possible on each call. It reports end of
            // input once skip hits the end, and otherwise asks to continue.
            return input.skip(Integer.MAX_VALUE) == C.RESULT_END_OF_INPUT ? RESULT_END_OF_INPUT : RESULT_CONTINUE;
        }

        @Override
        public void release() {
        }

        @Override
        public void seek(long position, long timeUs) {
        }

        /**
         * Always accepts the input, because the format was already decided from the subtitle
         * configuration before this extractor was chosen.
         */
        @Override
        public boolean sniff(@NotNull ExtractorInput input) {
            return true;
        }
    }
}
