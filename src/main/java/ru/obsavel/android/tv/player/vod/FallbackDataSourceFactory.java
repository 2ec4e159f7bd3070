/*
 * Creates a FallbackDataSource for each request from the media framework. Every new source gets
 * the same upstream factory, mirror set, media id and resolved-URI store, which are held in public
 * final fields. The factory keeps no per-call state, so each source starts fresh while sharing
 * these four objects.
 */
package ru.obsavel.android.tv.player.vod;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.player.PlaybackResolvedUriStore;

@StabilityInferred(parameters = 0)
@UnstableApi
public final class FallbackDataSourceFactory implements DataSource.Factory {
    public static final int $stable = 8;
    @NotNull
    public final DataSource.Factory upstream;
    @NotNull
    public final VodMirrorSet mirrors;
    @NotNull
    public final String mediaId;
    @NotNull
    public final PlaybackResolvedUriStore playbackResolvedUriStore;

    @Override
    @NotNull
    public FallbackDataSource createDataSource() {
        // The fields are passed straight through. Nothing is checked here, so the @NotNull
        // contracts rest on the constructor's callers.
        return new FallbackDataSource(this.upstream, this.mirrors, this.mediaId, this.playbackResolvedUriStore);
    }

    /**
     * The four collaborators are fixed for the factory's life. Playing a different media id or
     * mirror set needs a new factory instance.
     */
    public FallbackDataSourceFactory(@NotNull DataSource.Factory upstream, @NotNull VodMirrorSet mirrors, @NotNull String mediaId, @NotNull PlaybackResolvedUriStore playbackResolvedUriStore) {
        this.upstream = upstream;
        this.mirrors = mirrors;
        this.mediaId = mediaId;
        this.playbackResolvedUriStore = playbackResolvedUriStore;
    }
}
