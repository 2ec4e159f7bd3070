/*
 * Wall-clock source that returns milliseconds since the Unix epoch; the int constructor argument
 * is ignored.
 */
package com.dorsaren.core.utils;

public final class Time {
    public Time() {
    }

    public Time(int i) {
    }

    public final long now() {
        return System.currentTimeMillis();
    }
}
