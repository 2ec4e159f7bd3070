/*
 * Chooses and runs a load task for each player request on the inherited executor. Media requests
 * are first looked up in resultsHolder, so an identical request gets the existing Future, while
 * new ones are submitted and stored. Segment requests go through the WebView engine only when the
 * segment acceptor accepts the segment and the buffered amount reaches the configured bypass
 * threshold; otherwise they load from the CDN. Playlist requests are never cached, and they also
 * register the manifest with the engine.
 */
package com.dorsaren.sdk.webview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorsaren.sdk.Dispatcher;
import com.dorsaren.sdk.Engine;
import com.dorsaren.sdk.LoadingResultsHolder;
import com.dorsaren.sdk.StatsAggregator;
import com.dorsaren.sdk.configuration.Config;
import com.dorsaren.sdk.configuration.ConfigurationManager;
import com.dorsaren.sdk.dto.PlayerRequest;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.PlaylistPlayerRequest;
import com.dorsaren.sdk.dto.SegmentPlayerRequest;
import com.dorsaren.sdk.dto.SimplePlayerRequest;
import com.dorsaren.sdk.interfaces.BufferSizeGetter;
import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.loadtasks.CdnSegmentLoadTask;
import com.dorsaren.sdk.loadtasks.PlaylistDownloadTask;
import com.dorsaren.sdk.loadtasks.SimpleLoadTask;
import com.dorsaren.sdk.loadtasks.WebViewTaskLoad;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.PlaylistTracker;

import java.util.Objects;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class WebViewTaskDispatcher extends Dispatcher {

    private final StatsAggregator statsAggregator;
    private final ConfigurationManager configManager;
    private final LoadingResultsHolder resultsHolder;
    private final Engine engine;

    /**
     * Last buffer size read from bufferSizeGetter. It stays 0 until a read has run, which sends
     * every segment to the CDN while the threshold is above 0.
     */
    private long bufferSize = 0;

    private BufferSizeGetter bufferSizeGetter;
    private Handler handler;

    private final String logTag = WebViewTaskDispatcher.class.getSimpleName();

    private void updateBufferSize() {

        if (this.bufferSizeGetter == null) {
            return;
        }

        if(this.handler == null) {
            this.bufferSize = bufferSizeGetter.getBufferSize();
            return;
        }

        // The read is posted to the getter's looper and runs later on that thread, so the execute
        // call that triggered it still decides with the previous value.
        handler.post(() -> this.bufferSize = bufferSizeGetter.getBufferSize());
    }

    public WebViewTaskDispatcher(Engine engine,
                                 ConfigurationManager configManager,
                                 StatsAggregator statsAggregator,
                                 LoadingResultsHolder resultsHolder) {
        this.engine = engine;
        this.configManager = configManager;
        this.statsAggregator = statsAggregator;
        this.resultsHolder = resultsHolder;
    }

    @Override
    public void setBufferSizeGetter(BufferSizeGetter bufferSizeGetter) {
        this.bufferSizeGetter = bufferSizeGetter;

        // When the getter gives no looper, reads are posted to the main thread.
        Looper looper = this.bufferSizeGetter.looper();

        if(looper != null) {
            this.handler = new Handler(looper);
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public Future<PlayerResponse> execute(PlayerRequest playerLoadRequest) {

        Future<PlayerResponse> cachedTask = this.resultsHolder.getResult(playerLoadRequest);

        if(cachedTask != null) {
            Objects.toString(playerLoadRequest);
            return cachedTask;
        }

        Callable task = null;
        Future<PlayerResponse> result = null;

        Config config = configManager.getConfig();

        updateBufferSize();

        if (playerLoadRequest instanceof SimplePlayerRequest) {
            task = new SimpleLoadTask((SimplePlayerRequest) playerLoadRequest);
        } else if (playerLoadRequest instanceof SegmentPlayerRequest) {

            SegmentPlayerRequest withTracks = (SegmentPlayerRequest) playerLoadRequest;
            Segment segmentInfo = withTracks.getSegment();
            Uri segmentUri = segmentInfo.getSegmentUri();

            // segmentAcceptor is inherited from Dispatcher; when it is null, the segment is not
            // accepted and falls back to the CDN.
            boolean acceptSegment = segmentAcceptor != null ? segmentAcceptor.acceptSegment(segmentInfo) : false;
            // A missing config also forces the CDN path. For example, a threshold of 3000 with
            // bufferSize 5000 allows the WebView task, but bufferSize 2000 does not.
            boolean canRunWebViewTaskBySize = config != null && bufferSize >= config.getBypassBufferSizeMs();

            if(acceptSegment && canRunWebViewTaskBySize) {

                Objects.toString(segmentUri);
                task = new WebViewTaskLoad(this.engine, withTracks, bufferSize);
            } else {
                if (config != null) {
                    config.getBypassBufferSizeMs();
                }
                Objects.toString(segmentUri);
                task = new CdnSegmentLoadTask(withTracks, this.statsAggregator);
            }
        }

        // Any other request type leaves task null, and ExecutorService.submit throws
        // NullPointerException for a null task, so nothing is cached.
        result = executor.submit(task);

        this.resultsHolder.putResult(playerLoadRequest, result);
        return result;
    }

    @Override
    public Future<PlayerResponse> execute(PlaylistPlayerRequest playerLoadPlaylistRequest, PlaylistTracker playlistTracker) {

        Callable task = null;
        Future<PlayerResponse> result = null;

        task = new PlaylistDownloadTask(playerLoadPlaylistRequest, playlistTracker);
        result = executor.submit(task);

        // The manifest is registered after the download is submitted, so the two can run at the
        // same time.
        this.engine.registerManifest(playerLoadPlaylistRequest.getUri().toString());

        return result;
    }

    @Override
    public void release() {
        // shutdown lets tasks already submitted finish but rejects new ones, so execute throws
        // after release.
        executor.shutdown();
    }
}
