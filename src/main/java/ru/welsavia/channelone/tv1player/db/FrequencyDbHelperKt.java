/*
 * Names and version of the ad-frequency database, its tables and its columns. The values match the
 * literals written inline in FrequencyDbHelper, so a change here must also be made in its SQL
 * strings.
 */
package ru.welsavia.channelone.tv1player.db;

import org.jetbrains.annotations.NotNull;

public final class FrequencyDbHelperKt {

    @NotNull
    public static final String DB_NAME = "ad_frequency.db";
    public static final int DB_VERSION = 1;

    @NotNull
    public static final String TABLE_ACTIVE_DATES = "active_dates";

    @NotNull
    public static final String TABLE_ADS_WATCHED = "ads_watched";

    @NotNull
    public static final String COL_DATE = "date";

    @NotNull
    public static final String COL_COUNT = "count";
}
