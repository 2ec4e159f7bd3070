/*
 * Holds a user's account profile as read from JSON through Gson: four subscription blocks, trial
 * flags, paid, viewed and favorite item ids, payment data and a device list. Most getters return
 * the stored field as it is. getCreatedAt scales reg_time from seconds to milliseconds, and
 * getViewedMoviesIds keeps only the keys of last_views. The four Subs getters write a fixed name
 * into their block on every call, so getAllSubs and toString read the blocks through those getters
 * and not through the fields.
 */
package ru.obsavel.android.dao.model.kino;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class User {

    @Nullable
    public InfoUser info;
    /**
     * Mapped from card_data and null when no card object was read.
     */
    @SerializedName("card_data")
    @Nullable
    private PayCard payCard;
    /**
     * A public field that setSubtitles can also change.
     */
    public boolean subtitles;
    @NotNull
    public String pincode = "";
    @Nullable
    public Social social;
    @Nullable
    public NotificationUser notification;
    @Nullable
    public String email;
    /**
     * Each of the four Subs blocks starts as a new, unnamed Subs. Its name is set only when the
     * matching getter reads it.
     */
    @SerializedName("subs")
    @NotNull
    private final Subs obsavel = new Subs();
    @SerializedName("subs_amediateka")
    @NotNull
    private final Subs amediateka = new Subs();
    @SerializedName("subs_pkvs")
    @NotNull
    private final Subs pkvs = new Subs();
    @SerializedName("subs_channelone")
    @NotNull
    private final Subs channelone = new Subs();

    /**
     * The four trial flags come from their trial_*_available keys and are false unless set.
     */
    @SerializedName("trial_amediateka_available")
    private boolean isAmediaTrialAvailable;
    @SerializedName("trial_channelone_available")
    private boolean isChanneloneTrialAvailable;
    @SerializedName("trial_pkvs_available")
    private boolean isPkvsTrialAvailable;
    @SerializedName("trial_available")
    private boolean isTrialAvailable;

    @SerializedName("paid_items")
    @Nullable
    private List<Integer> paidMovies;
    @SerializedName("view_items")
    @Nullable
    private List<Integer> viewIds;
    /**
     * Only the key set of this map is read, through getViewedMoviesIds.
     */
    @SerializedName("last_views")
    @Nullable
    private Map<Integer, Integer> viewedMovies;
    @SerializedName("favorite_items")
    @Nullable
    private List<Integer> favoriteMovieIds;

    @SerializedName("payment_revoked")
    private boolean paymentRevoked;
    @SerializedName("usage_stats")
    @Nullable
    private UsageStats usageStats;
    /**
     * Kept in seconds as received. getCreatedAt converts it when read.
     */
    @SerializedName("reg_time")
    private long createdAt;

    @SerializedName("pay_methods")
    @NotNull
    private final List<String> payMethods = new ArrayList<>();

    @SerializedName("devices")
    @NotNull
    private final List<Device> devices = EmptyList.INSTANCE;

    @SerializedName("user_id")
    @Nullable
    private String userId;

    @Nullable
    public final List<Integer> getViewIds() {
        return viewIds;
    }

    @Nullable
    public final String getEmail() {
        return email;
    }

    @NotNull
    public final List<Device> getDevices() {
        return devices;
    }

    @Nullable
    public final List<Integer> getFavoriteMovieIds() {
        return favoriteMovieIds;
    }

    /**
     * Converts seconds to milliseconds: a stored 1500 is returned as 1,500,000.
     */
    public final long getCreatedAt() {
        return createdAt * 1000;
    }

    @Nullable
    public final InfoUser getInfo() {
        return info;
    }

    public final boolean isChanneloneTrialAvailable() {
        return isChanneloneTrialAvailable;
    }

    public final boolean isPkvsTrialAvailable() {
        return isPkvsTrialAvailable;
    }

    public final boolean isAmediaTrialAvailable() {
        return isAmediaTrialAvailable;
    }

    public final boolean isTrialAvailable() {
        return isTrialAvailable;
    }

    @Nullable
    public final NotificationUser getNotification() {
        return notification;
    }

    @Nullable
    public final PayCard getPayCard() {
        return payCard;
    }

    @Nullable
    public final UsageStats getUsageStats() {
        return usageStats;
    }

    public final boolean getPaymentRevoked() {
        return paymentRevoked;
    }

    public final boolean getSubtitles() {
        return subtitles;
    }

    @Nullable
    public final List<Integer> getPaidMovies() {
        return paidMovies;
    }

    @NotNull
    public final List<Integer> getViewedMoviesIds() {
        // Only the keys of last_views are kept, so the viewed position values are dropped. The
        // list is a fresh copy that callers may change, and it is empty if last_views was
        // missing from the JSON.
        if (viewedMovies == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(viewedMovies.keySet());
    }

    @NotNull
    public final List<String> getPayMethods() {
        return payMethods;
    }

    @NotNull
    public final String getPincode() {
        return pincode;
    }

    public final void setPincode(@NotNull final String pincode) {
        this.pincode = pincode;
    }

    public final void setSubtitles(boolean subtitles) {
        this.subtitles = subtitles;
    }

    /**
     * Takes seconds, because getCreatedAt multiplies the stored value by 1000. Passing
     * milliseconds would scale the value twice.
     */
    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Writes the name on every read, so a name changed on the object is reset the next time it is
     * read here.
     */
    @NotNull
    public final Subs getObsavel() {
        obsavel.setName("obsavel");
        return obsavel;
    }

    @NotNull
    public final Subs getAmediateka() {
        amediateka.setName("amediateka");
        return amediateka;
    }

    @NotNull
    public final Subs getPkvs() {
        pkvs.setName("pkvs");
        return pkvs;
    }

    @NotNull
    public final Subs getChannelone() {
        channelone.setName("channelone");
        return channelone;
    }

    @NotNull
    public final List<Subs> getAllSubs() {
        // The order is fixed as channelone, obsavel, amediateka, pkvs, and each getter sets the
        // name before the list is built.
        return CollectionsKt.listOf(getChannelone(), getObsavel(), getAmediateka(), getPkvs());
    }

    @Nullable
    public final String getUserId() {
        return userId;
    }

    @Nullable
    public final Social getSocial() {
        return social;
    }

    /**
     * Shows only the obsavel and amediateka blocks, the general trial flag and the paid items.
     * Reading the blocks through their getters also sets their names.
     */
    @NotNull
    @Override
    public String toString() {
        return "User{" +
                ", subs=" + getObsavel() +
                ", amediateka=" + getAmediateka() +
                ", trialAvailable=" + isTrialAvailable +
                ", paidMovies=" + paidMovies +
                '}';
    }

    /**
     * An inner, non-static class, so each PayCard is tied to an enclosing User. Its type and
     * number are mutable and nullable.
     */
    public final class PayCard {
        @Nullable
        public String type;
        @Nullable
        public String number;

        @Nullable
        public final String getType() {
            return type;
        }

        @Nullable
        public final String getNumber() {
            return number;
        }

        public final void setType(@Nullable final String type) {
            this.type = type;
        }

        public final void setNumber(@Nullable final String number) {
            this.number = number;
        }
    }


    /**
     * Describes one entry of the devices list. The no-arg constructor sets the three final strings
     * to empty strings, so they start non-null.
     */
    public static final class Device {

        @SerializedName("device_id")
        @NotNull
        private final String deviceId;
        @NotNull
        public final String name;
        @NotNull
        public final String icon;
        /**
         * Mapped from is_current and false unless set.
         */
        @SerializedName("is_current")
        private boolean isCurrent;
        /**
         * Returned exactly as stored. Unlike createdAt, it is not scaled to milliseconds.
         */
        @SerializedName("last_usage")
        private long lastUsage;

        public Device() {
            deviceId = "";
            name = "";
            icon = "";
        }

        @NotNull
        public final String getDeviceId() {
            return deviceId;
        }

        @NotNull
        public final String getName() {
            return name;
        }

        @NotNull
        public final String getIcon() {
            return icon;
        }

        public final boolean isCurrent() {
            return isCurrent;
        }

        public final long getLastUsage() {
            return lastUsage;
        }
    }
}
