/*
 * Read-only holder of a movie's access and offer data. The boolean flags say which offers exist,
 * and the int fields carry their prices and terms.
 */
package ru.obsavel.android.dao.model.kino;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the user may do with a movie: watch it (access) and the ways to buy it, with prices. */
public class Purchase implements Serializable {
    /**
     * When Gson reads it, fields without SerializedName match JSON keys exactly as named. A key
     * absent from the JSON leaves false or 0.
     */
    private boolean access;
    private boolean subs;
    private boolean buy;
    private boolean rent;
    private boolean amediateka;
    @SerializedName("subs_price")
    private int subsPrice;
    @SerializedName("buy_price")
    private int buyPrice;
    @SerializedName("rent_price")
    private int rentPrice;
    @SerializedName("rent_days")
    private int rentDays;
    @SerializedName("watch_hours")
    private int watchHours;

    public boolean getAccess() {
        return access;
    }

    public boolean isSubsAvailable() {
        return subs;
    }

    public boolean isBuyAvailable() {
        return buy;
    }

    public boolean isRentAvailable() {
        return rent;
    }

    public boolean isAmediateka() {
        return amediateka;
    }

    /**
     * Reads the same field as isAmediateka; both names return amediateka.
     */
    public boolean isAmedia() {
        return amediateka;
    }

    public int getSubsPrice() {
        return subsPrice;
    }

    public int getBuyPrice() {
        return buyPrice;
    }

    public int getRentPrice() {
        return rentPrice;
    }

    public int getRentDays() {
        return rentDays;
    }

    public int getWatchHours() {
        return watchHours;
    }

    /** The demand type that a payment for this movie names: rent or buy. */
    public String getDemandType(boolean rent) {
        // Depends only on the argument, not on this purchase's flags: true gives "rent" and false
        // gives "buy".
        return rent ? "rent" : "buy";
    }
}
