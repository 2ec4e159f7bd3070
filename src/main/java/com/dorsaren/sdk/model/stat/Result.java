/*
 * Immutable outcome record for one segment transfer, holding timeouts, flags, a haves count, swarm
 * size, connected and active flags, peering mode, byte size, source and target ids. Every field is
 * set once by the constructor and read through a getter; there are no setters and no toString
 * override.
 */
package com.dorsaren.sdk.model.stat;

import com.dorsaren.sdk.events.Source;
import com.dorsaren.sdk.model.PeeringMode;

public class Result {
    private int waitTimeout;
    private int flags;
    private int downloadTimeout;
    private int haves;
    private String segmentId;
    private boolean connected;
    private boolean active;
    private int swarmSize;
    private PeeringMode mode;
    private long size;
    private Source sourceId;
    private String targetId;

    /**
     * The parameter order differs from the field order: targetId comes first and sourceId last.
     * Four int parameters in a row (waitTimeout, flags, downloadTimeout, haves) share one type, so
     * swapping any of them still compiles.
     */
    public Result(String targetId, int waitTimeout, int flags, int downloadTimeout, int haves, String segmentId, boolean connected,
                  boolean active, int swarmSize, PeeringMode mode, long size, Source sourceId) {
        this.waitTimeout = waitTimeout;
        this.flags = flags;
        this.downloadTimeout = downloadTimeout;
        this.haves = haves;
        this.segmentId = segmentId;
        this.connected = connected;
        this.active = active;
        this.swarmSize = swarmSize;
        this.mode = mode;
        this.size = size;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public int getDownloadTimeout() {
        return downloadTimeout;
    }

    public int getFlags() {
        return flags;
    }

    public int getHaves() {
        return haves;
    }

    public PeeringMode getMode() {
        return mode;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public long getSize() {
        return size;
    }

    public Source getSourceId() {
        return sourceId;
    }

    public int getSwarmSize() {
        return swarmSize;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getWaitTimeout() {
        return waitTimeout;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isConnected() {
        return connected;
    }
}
