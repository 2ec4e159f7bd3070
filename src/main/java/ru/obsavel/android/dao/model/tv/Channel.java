/*
 * Describes a TV channel as final identity fields plus three nested holders: ChannelAssets for
 * images and a trailer, a list of ChannelSchedule entries, and Streams for playback addresses and
 * Drm data. Channel fields are set once in the constructor. The nested holders stay mutable
 * through their setters. Schedule entries keep start and end times in seconds and return them in
 * milliseconds, and they turn the age_rating string into a number when asked.
 */
package ru.obsavel.android.dao.model.tv;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.Identifiable;
import ru.obsavel.android.dao.model.kino.Drm;
import ru.obsavel.android.dao.model.kino.Parentable;

public class Channel implements Serializable, Identifiable {

    /**
     * Public, and also returned by getId to meet Identifiable.
     */
    public final int id;

    @Nullable
    public final String name;

    @Nullable
    @SerializedName("name_short")
    private final String nameShort;

    @Nullable
    public final String desc;

    @Nullable
    public final String type;

    /**
     * Marked non-null. EmptyChannel passes a new ChannelAssets and an empty list so that this
     * still holds for the placeholder.
     */
    @NotNull
    public final Channel.ChannelAssets assets;

    @NotNull
    public final List<Channel.ChannelSchedule> schedule;

    /**
     * May be null. EmptyChannel passes null here.
     */
    @Nullable
    public final Streams streams;

    /**
     * Stores each argument as given. The schedule list is assigned, not copied, so later changes
     * made through the caller's reference show up here.
     */
    public Channel(int id,
                   @Nullable String name,
                   @Nullable String nameShort,
                   @Nullable String desc,
                   @Nullable String type,
                   @NotNull Channel.ChannelAssets assets,
                   @NotNull List<Channel.ChannelSchedule> schedule,
                   @Nullable Streams streams) {

        this.id = id;
        this.name = name;
        this.nameShort = nameShort;
        this.desc = desc;
        this.type = type;
        this.assets = assets;
        this.schedule = schedule;
        this.streams = streams;
    }

    public int getId() {
        return this.id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getNameShort() {
        return this.nameShort;
    }

    @Nullable
    public final String getDesc() {
        return this.desc;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    @NotNull
    public final Channel.ChannelAssets getAssets() {
        return this.assets;
    }

    @NotNull
    public final List<Channel.ChannelSchedule> getSchedule() {
        return this.schedule;
    }

    @Nullable
    public final Streams getStreams() {
        return this.streams;
    }

    /**
     * A mutable holder. logoCircle is mapped from logo_circle, while cover and trailer use their
     * own field names.
     */
    public final static class ChannelAssets implements Serializable {
        @Nullable
        public String cover;

        @SerializedName("logo_circle")
        @Nullable
        private String logoCircle;

        @Nullable
        public String trailer;

        @Nullable
        public final String getCover() {
            return this.cover;
        }

        public final void setCover(@Nullable String cover) {
            this.cover = cover;
        }

        @Nullable
        public final String getLogoCircle() {
            return this.logoCircle;
        }

        public final void setLogoCircle(@Nullable String logoCircle) {
            this.logoCircle = logoCircle;
        }

        @Nullable
        public final String getTrailer() {
            return this.trailer;
        }

        public final void setTrailer(@Nullable String trailer) {
            this.trailer = trailer;
        }
    }

    /**
     * One programme slot in a channel's schedule. Its id comes from item_id and is kept as a
     * string.
     */
    public final static class ChannelSchedule implements Serializable, Parentable {
        @SerializedName("item_id")
        @Nullable
        private String id;
        /**
         * Boxed Long values, so a missing start_time or end_time stays null. Values are kept in
         * seconds.
         */
        @SerializedName("start_time")
        @Nullable
        private Long start;
        @SerializedName("end_time")
        @Nullable
        private Long end;
        @Nullable
        public String label;
        @Nullable
        public String year;
        @Nullable
        public String age_rating;
        @Nullable
        public String cover;
        @Nullable
        public String country;
        @Nullable
        public String genre;
        @Nullable
        public String desc;
        /**
         * season and number default to 0 when not set.
         */
        public int season;
        public long number;
        /**
         * Has no serialized name, so it is usually changed through setCurrent.
         */
        public boolean isCurrent;

        @Nullable
        public final String getId() {
            return this.id;
        }

        /**
         * A null start stays null. Any other value is multiplied by 1000, so 1700 becomes
         * 1,700,000. setStart stores its argument raw, so passing this result back in would scale
         * it twice.
         */
        @Nullable
        public final Long getStart() {
            return start == null ? null : start * 1000;
        }

        public final void setStart(@Nullable Long start) {
            this.start = start;
        }

        @Nullable
        public final Long getEnd() {
            return end == null ? null : end * 1000;
        }

        public final void setEnd(@Nullable Long end) {
            this.end = end;
        }

        @Nullable
        public final String getLabel() {
            return this.label;
        }

        @Nullable
        public final String getYear() {
            return this.year;
        }

        @Nullable
        public final String getAge_rating() {
            return this.age_rating;
        }

        @Nullable
        public final String getCover() {
            return this.cover;
        }

        @Nullable
        public final String getCountry() {
            return this.country;
        }

        @Nullable
        public final String getGenre() {
            return this.genre;
        }

        @Nullable
        public final String getDesc() {
            return this.desc;
        }

        public final int getSeason() {
            return this.season;
        }

        public final long getNumber() {
            return this.number;
        }

        public final boolean isCurrent() {
            return this.isCurrent;
        }

        public final void setCurrent(boolean isCurrent) {
            this.isCurrent = isCurrent;
        }

        /**
         * Parses age_rating in base 10. The result is null when the field is missing or not a
         * plain integer: "16" gives 16, while "16+" gives null.
         */
        @Nullable
        public Integer getAge() {
            return age_rating != null ? StringsKt.toIntOrNull(age_rating, 10) : null;
        }
    }

    /**
     * A mutable holder of a vlight string, Drm data and a url. Any of the three may be null.
     */
    public final static class Streams implements Serializable {
        @Nullable
        public String vlight;
        @Nullable
        public Drm drm;
        @Nullable
        public String url;

        @Nullable
        public final String getVlight() {
            return this.vlight;
        }

        public final void setVlight(@Nullable String vlight) {
            this.vlight = vlight;
        }

        @Nullable
        public final Drm getDrm() {
            return this.drm;
        }

        public final void setDrm(@Nullable Drm drm) {
            this.drm = drm;
        }

        @Nullable
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(@Nullable String url) {
            this.url = url;
        }
    }
}
