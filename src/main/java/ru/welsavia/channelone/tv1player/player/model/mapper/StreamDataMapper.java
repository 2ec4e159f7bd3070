/*
 * Wraps player Stream entries in SourceInfo descriptors tagged with a video type, with one method
 * each for HLS, MPD and MPDP. Each method drops streams whose URL is an empty string, then
 * attaches the same time window, orbit number and peering mode to every remaining stream, keeping
 * input order. The three methods differ only in the VideoType constant, so a change to the
 * filtering or to the fields passed must be repeated in all of them.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper;

import com.dorsaren.core.PeeringMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.player.model.SourceInfo;
import ru.welsavia.channelone.tv1player.player.model.Stream;
import ru.welsavia.channelone.tv1player.player.model.VideoType;

public final class StreamDataMapper {

    @NotNull
    public static final StreamDataMapper INSTANCE = new StreamDataMapper();

    private StreamDataMapper() {

    }

    /**
     * startMs, endMs, orbit and mode are copied unchanged into every SourceInfo, and mode may be
     * null.
     */
    @NotNull
    public final List<SourceInfo> mapHlsUrls(
            @NotNull List<? extends Stream> streams,
            long startMs,
            long endMs,
            int orbit,
            @Nullable PeeringMode mode
    ) {

        // Streams with URLs "a", "" and "b" give two SourceInfo entries. An empty input, or one
        // where every URL is empty, gives an empty list.
        List<Stream> filteredStreams = CollectionsKt.filter(streams, stream -> stream.getUrl().length() > 0);
        List<SourceInfo> urls = new ArrayList<>();
        for (Stream singleStream : filteredStreams) {
            urls.add(
                    new SourceInfo(
                            VideoType.HLS,
                            singleStream,
                            startMs,
                            endMs,
                            orbit,
                            mode
                    )
            );
        }

        return urls;
    }

    @NotNull
    public final List<SourceInfo> mapMpdUrls(
            @NotNull List<? extends Stream> streams,
            long startMs,
            long endMs,
            int orbit,
            @Nullable PeeringMode mode
    ) {

        // Same filter and loop as the HLS method; only VideoType.MPD differs.
        List<Stream> filteredStreams = CollectionsKt.filter(streams, stream -> stream.getUrl().length() > 0);
        List<SourceInfo> urls = new ArrayList<>();
        for (Stream singleStream : filteredStreams) {
            urls.add(
                    new SourceInfo(
                            VideoType.MPD,
                            singleStream,
                            startMs,
                            endMs,
                            orbit,
                            mode
                    )
            );
        }

        return urls;
    }

    @NotNull
    public final List<SourceInfo> mapMpdpUrls(
            @NotNull List<? extends Stream> streams,
            long startMs,
            long endMs,
            int orbit,
            @Nullable PeeringMode mode
    ) {

        // Same filter and loop again, tagged VideoType.MPDP.
        List<Stream> filteredStreams = CollectionsKt.filter(streams, stream -> stream.getUrl().length() > 0);
        List<SourceInfo> urls = new ArrayList<>();
        for (Stream singleStream : filteredStreams) {
            urls.add(
                    new SourceInfo(
                            VideoType.MPDP,
                            singleStream,
                            startMs,
                            endMs,
                            orbit,
                            mode
                    )
            );
        }

        return urls;
    }
}
