/*
 * Holds the single isExclusive flag that serves as the AdMeta for a VAST ad; the public field, the
 * getter and the setter all read and write that same value, so it can be changed after
 * construction.
 */
package ru.valvoro.tvis.adstate;

/**
 * The type Vast ad meta.
 */
public final class VastAdMeta implements AdMeta {
    public boolean isExclusive;

    /**
     * Instantiates a new Vast ad meta.
     *
     * @param isExclusive the is exclusive
     */
    public VastAdMeta(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }

    /**
     * Gets is exclusive.
     *
     * @return the is exclusive
     */
    public final boolean isExclusive() {
        return isExclusive;
    }

    /**
     * Sets is exclusive.
     *
     * @param isExclusive the is exclusive
     */
    public final void setExclusive(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }
}
