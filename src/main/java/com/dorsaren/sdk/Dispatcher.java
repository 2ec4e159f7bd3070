package com.dorsaren.sdk;

import com.dorsaren.sdk.dto.PlayerRequest;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.PlaylistPlayerRequest;
import com.dorsaren.sdk.interfaces.BufferSizeGetter;
import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.playlists.PlaylistTracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Executes player requests for the proxy.
 */
public abstract class Dispatcher {

    /**
     * Cached pool: each request gets a thread, idle ones are reused, so concurrent segment loads
     * never queue behind each other.
     */
    protected ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Stays null until setSegmentAcceptor is called, so subclasses must tolerate a missing
     * acceptor.
     */
    protected SegmentAcceptor segmentAcceptor = null;

    /**
     * Executes playlist request
     *
     * @param request {@link PlaylistPlayerRequest}
     * @param tracker tracker of the requested playlist
     * @return response from engine
     */
    public abstract Future<PlayerResponse> execute(PlaylistPlayerRequest request, PlaylistTracker tracker);

    /**
     * Executes request from player.
     *
     * @param request request from player
     * @return response from engine
     */
    public abstract Future<PlayerResponse> execute(PlayerRequest request);

    /**
     * Set segment acceptor
     *
     * @param segmentAcceptor acceptor to accept segment
     */
    public void setSegmentAcceptor(SegmentAcceptor segmentAcceptor) {
        // Plain field write with no synchronization; set it before requests start so executor
        // threads see it.
        this.segmentAcceptor = segmentAcceptor;
    }

    /**
     * Release all dispatcher resource
     */
    public abstract void release();

    /**
     * Set buffer size getter
     *
     * @param bufferSizeGetter provider of buffer size
     */
    public abstract void setBufferSizeGetter(BufferSizeGetter bufferSizeGetter);
}
