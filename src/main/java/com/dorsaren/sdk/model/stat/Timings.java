/*
 * An immutable record set once by the constructor. requestStart is a long timestamp, and the tt
 * fields are int millisecond durations, so each can hold at most about 24.8 days.
 */
package com.dorsaren.sdk.model.stat;

/**
 * Timings of one segment transfer as the script reports them: the request start timestamp and
 * the durations (ms) to have, to send, to the first and last byte, and to finish.
 */
public class Timings {
    public final long requestStart;
    public final int ttFinish;
    public final int ttHave;
    public final int ttLb;
    public final int ttSent;
    public final int ttFb;

    /**
     * The arguments go finish, have, last byte, sent, first byte, which differs from the order in
     * the class comment; swapped int arguments still compile without warning.
     */
    public Timings(long requestStart, int ttFinish, int ttHave, int ttLb, int ttSent, int ttFb) {
        this.requestStart = requestStart;
        this.ttFinish = ttFinish;
        this.ttHave = ttHave;
        this.ttLb = ttLb;
        this.ttSent = ttSent;
        this.ttFb = ttFb;
    }
}
