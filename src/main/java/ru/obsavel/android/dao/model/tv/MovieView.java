/*
 * Records viewing progress for a movie or a series episode. duration and view_time are held in
 * seconds, and their getters return milliseconds. getViewedPercentage divides those two values,
 * and isFullViewed builds on that result, while getType looks only at count_series. viewId is the
 * string key that DeletableCard requires.
 */
package ru.obsavel.android.dao.model.tv;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MovieView implements Serializable, DeletableCard {

    public int id;

    public long duration;
    public int number;
    public int season;
    public int count_series;
    @Nullable
    public String name;
    @Nullable
    public String image;
    /**
     * view_time is scaled to milliseconds by its getter. last_time is returned exactly as stored.
     */
    public long view_time;
    public long last_time;
    @SerializedName("view_id")
    @NotNull
    private String viewId = "";

    /**
     * Returns milliseconds. setDuration stores its argument unscaled, so it expects seconds.
     */
    public final long getDuration() {
        return this.duration * 1000;
    }

    public final void setDuration(long dur) {
        this.duration = dur;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public final int getNumber() {
        return this.number;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final int getSeason() {
        return this.season;
    }

    public final void setSeason(int season) {
        this.season = season;
    }

    public final int getCount_series() {
        return this.count_series;
    }

    public final void setCount_series(int count) {
        this.count_series = count;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getImage() {
        return this.image;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    public final long getView_time() {
        return this.view_time * 1000;
    }

    public final void setView_time(long viewTime) {
        this.view_time = viewTime;
    }

    public final long getLast_time() {
        return this.last_time;
    }

    public final void setLast_time(long lastTime) {
        this.last_time = lastTime;
    }

    /**
     * True above 95, so 96 already counts as fully viewed.
     */
    public final boolean isFullViewed() {
        return this.getViewedPercentage() > 95;
    }

    /**
     * A zero or negative duration gives 0 and avoids dividing by zero. The cast drops the
     * fraction: a duration of 1800 with 1700 viewed gives 94. With 1750 viewed it gives 97, which
     * is raised to 100.
     */
    public final int getViewedPercentage() {
        int percentage = this.getDuration() > 0L ? (int) ((double) this.getView_time() / (double) this.getDuration() * 100.0D) : 0;
        return percentage >= 97 ? 100 : percentage;
    }

    @NotNull
    public final String getType() {
        // "series" when count_series is positive, and "movie" otherwise, including 0.
        return this.count_series > 0 ? "series" : "movie";
    }

    @NotNull
    public String getViewId() {
        return this.viewId;
    }

    public void setViewId(@NotNull String newViewId) {
        this.viewId = newViewId;
    }
}
