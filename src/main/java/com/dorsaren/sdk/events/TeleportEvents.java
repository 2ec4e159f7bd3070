/*
 * An app implementing this must supply every method. Each method reports one kind of engine event:
 * segment transfers come with their statistics, and peers are identified by a user id string.
 */
package com.dorsaren.sdk.events;

import com.dorsaren.sdk.model.PeeringMode;
import com.dorsaren.sdk.model.stat.DownloadStatSegment;
import com.dorsaren.sdk.model.stat.UploadStatSegment;

/**
 * Events of the peer engine, for the app to observe.
 */
public interface TeleportEvents {
    void onServerConnected(String peerId);

    void onSegmentLoaded(DownloadStatSegment stat);

    void onSegmentUploaded(UploadStatSegment stat);

    void onPeerConnected(String userId);

    void onPeerDisconnected(String userId);

    void onPeeringModeChanged(PeeringMode peeringMode);

    void onError(Throwable error);
}
