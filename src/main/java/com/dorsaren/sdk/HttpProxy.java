/*
 * Runs a local HTTP server on localhost that answers the player. Paths ending in m3u8 or mpd are
 * treated as manifests: the main manifest URI is resolved, and the dispatcher executes the request
 * against the matching playlist tracker. Every other path is treated as a segment. It is looked up
 * in the tracker chosen by the latest manifest request, or else fetched directly from its
 * playlist's origin. Each answer is a ClosableResponseDecorator with the engine's headers copied
 * onto it. start() must run first, because it creates the trackers and manifestsTracker that
 * serving and registerManifest use.
 */
package com.dorsaren.sdk;

import android.net.Uri;

import com.dorsaren.sdk.dto.PlayerRequest;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.PlaylistPlayerRequest;
import com.dorsaren.sdk.dto.SegmentPlayerRequest;
import com.dorsaren.sdk.dto.SimplePlayerRequest;
import com.dorsaren.sdk.events.TeleportEvents;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.ManifestsTracker;
import com.dorsaren.sdk.playlists.PlaylistTracker;
import com.dorsaren.sdk.playlists.dash.DashPlaylistTracker;
import com.dorsaren.sdk.playlists.dash.LocalOrigin;
import com.dorsaren.sdk.playlists.exceptions.NoSuchSegmentException;
import com.dorsaren.sdk.playlists.hls.HlsPlaylistTracker;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HttpProxy extends NanoHTTPD {
    private static final String TAG = "HttpProxy";
    /**
     * The pattern is anchored to the end of the path, so /a.m3u8 matches and /a.m3u8x does not;
     * NanoHTTPD's getUri excludes the query string, so ?x=1 cannot affect detection.
     */
    private final static Pattern HLS_PATTERN = Pattern.compile("(m3u8)$");
    private final static Pattern DASH_PATTERN = Pattern.compile("(mpd)$");

    private final Dispatcher dispatcher;
    private PlaylistTracker currentTracker;
    private PlaylistTracker hlsTracker;
    private PlaylistTracker dashTracker;

    private LocalOrigin localOrigin;
    private ManifestsTracker manifestsTracker;

    private TeleportEvents teleportEvents;
    private LoadingResultsHolder resultsHolder;

    /**
     * This origin uses the requested port; start() replaces it with the real host and listening
     * port, which differ when port 0 lets the system choose.
     */
    HttpProxy(int port, Dispatcher dispatcher, LoadingResultsHolder resultsHolder) {
        super("localhost", port);
        this.dispatcher = dispatcher;
        this.resultsHolder = resultsHolder;
        this.localOrigin = new LocalOrigin("http", "localhost", port);
    }

    /**
     * Delegates to manifestsTracker, which is created only in start().
     */
    Uri registerManifest(Uri manifestUri) {
        return manifestsTracker.registerManifest(manifestUri);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response;
        try {
            ManifestType manifestType = detectManifestType(session.getUri());
            switch (manifestType) {
                case HLS:
                case DASH:
                    response = serveManifest(manifestType, session);
                    break;
                default:
                    response = handleSegmentRequest(session);
                    break;
            }
        } catch (Exception e) {
            if (teleportEvents != null) {
                Throwable cause = e.getCause();
                if (cause != null)
                    teleportEvents.onError(cause);
            }
            response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Teleport internal error");
        }
        return response;
    }

    public void setTeleportEvents(TeleportEvents teleportEvents) {
        this.teleportEvents = teleportEvents;
    }

    @Override
    public void start() throws IOException {
        // The 60000 ms value is the socket read timeout, and true runs the server thread as a
        // daemon.
        super.start(60000, true);
        // Trackers are built only after binding, so their origin carries the actual listening
        // port.
        localOrigin = new LocalOrigin("http", getHostname(), getListeningPort());
        hlsTracker = new HlsPlaylistTracker(localOrigin.getOrigin());
        dashTracker = new DashPlaylistTracker(localOrigin);
        manifestsTracker = new ManifestsTracker(localOrigin);
    }

    private Response serveManifest(ManifestType manifestType, IHTTPSession session) throws InterruptedException, ExecutionException {
        // The registered main manifest is tried first; for HLS only, an unregistered path falls
        // back to the HLS tracker's lookup by Id.
        Uri mainManifestUri = manifestsTracker.getMainManifestUri(session);
        if (manifestType == ManifestType.DASH) {
            // currentTracker is shared state: every later segment request uses whichever tracker
            // the most recent manifest request selected.
            currentTracker = dashTracker;
        } else if (manifestType == ManifestType.HLS) {
            currentTracker = hlsTracker;
            if (mainManifestUri == null) {
                Id manifestId = Id.fromUri(session.getUri());
                mainManifestUri = hlsTracker.getPlaylistUri(manifestId);
            }
        }
        // Reached for DASH with no registered manifest, or for HLS unknown to both
        // manifestsTracker and hlsTracker.
        if (mainManifestUri == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/vnd.apple.mpegurl", "Playlist with path: " + session.getUri() + " not unknown in TeleportSDK");
        }
        PlaylistPlayerRequest request = new PlaylistPlayerRequest(mainManifestUri, session);
        Future<PlayerResponse> responseFuture = dispatcher.execute(request, currentTracker);
        // Blocks this NanoHTTPD worker thread until the dispatcher's result is ready.
        PlayerResponse response = responseFuture.get();
        ClosableResponseDecorator decorator = newClosableResponse(request, response, resultsHolder);
        copyHeaders(response, decorator);
        return decorator;
    }

    private Response handleSegmentRequest(IHTTPSession session) throws ExecutionException, InterruptedException {
        Response response;
        Uri contentUrl = buildUri(session);

        Id id = Id.fromUri(contentUrl);
        Future<PlayerResponse> responseFuture;
        PlayerRequest request;
        try {
            Segment segment = currentTracker.getSegment(Id.fromUri(contentUrl));

            request = new SegmentPlayerRequest(segment, session);
            responseFuture = dispatcher.execute(request);
        } catch (NoSuchSegmentException e) {
            // unknown segment: request it directly from the origin of its playlist
            PlaylistTracker tracker = currentTracker;
            Uri manifest;
            if (tracker instanceof HlsPlaylistTracker) {
                manifest = ((HlsPlaylistTracker) tracker).getOtherUri(id);
            } else {
                manifest = tracker.getPlaylistUri(id);
            }

            Uri cdnUri = contentUrl.buildUpon().scheme(manifest.getScheme()).encodedAuthority(manifest.getEncodedAuthority()).build();
            request = new SimplePlayerRequest(cdnUri, session);
            responseFuture = dispatcher.execute(request);
        }
        PlayerResponse playerResponse = responseFuture.get();
        response = newClosableResponse(request, playerResponse, resultsHolder);
        copyHeaders(playerResponse, response);
        return response;
    }

    /**
     * Static factory used for both manifest and segment answers, so every response shares the
     * holder's close rule.
     */
    public static ClosableResponseDecorator newClosableResponse(PlayerRequest request, PlayerResponse playerResponse, LoadingResultsHolder holder) {
        return new ClosableResponseDecorator(request, playerResponse, holder);
    }

    /**
     * Headers are added after construction, and each one returned by the engine is copied
     * unchanged.
     */
    private void copyHeaders(PlayerResponse playerResponse, Response nanoResponse) {
        for (Map.Entry<String, String> entry : playerResponse.getHeaders().entrySet()) {
            nanoResponse.addHeader(entry.getKey(), entry.getValue());
        }
    }

    private Uri buildUri(IHTTPSession session) {
        return new Uri.Builder()
                .scheme("http")
                .encodedAuthority(localOrigin.getAuthority()).encodedPath(session.getUri())
                .encodedQuery(session.getQueryParameterString())
                .build();
    }

    /**
     * HLS is tested before DASH, and a path matching neither yields UNKNOWN, which serve handles
     * as a segment.
     */
    private ManifestType detectManifestType(String path) {
        Matcher matcher = HLS_PATTERN.matcher(path);
        if (matcher.find()) {
            return ManifestType.HLS;
        }
        matcher = DASH_PATTERN.matcher(path);
        if (matcher.find()) {
            return ManifestType.DASH;
        }
        return ManifestType.UNKNOWN;
    }

    private enum ManifestType {
        DASH,
        HLS,
        UNKNOWN
    }
}
