/*
 * Mutable counters for a traffic total: byte size, item count, elapsed time and speed, changed
 * through setters and read through getters. The no-argument constructor starts all four at zero.
 */
package com.dorsaren.sdk.model.stat;

public class Traffic {
    private long size;
    private int count;
    private long time;
    private float speed;

    public Traffic() {
        this(0, 0, 0, 0.0F);
    }

    /**
     * size arrives as an int and is widened to the long field, so a starting size above
     * Integer.MAX_VALUE has to be set later through setSize(long).
     */
    public Traffic(int size, int count, long time, float speed) {
        this.size = size;
        this.count = count;
        this.time = time;
        this.speed = speed;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Traffic{" +
                "size=" + size +
                ", count=" + count +
                ", time=" + time +
                ", speed=" + speed +
                '}';
    }
}
