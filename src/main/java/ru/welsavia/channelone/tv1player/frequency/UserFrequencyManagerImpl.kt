/*
 * Stores capping counts in two SQLite tables keyed by day number and reads them back over a
 * sliding window. Callers run initialize to drop old rows, record days with addActiveDate and ads
 * with onMidrollWatched, then read the counts or the cohort value, which combines both reads. The
 * prune and every read compute the window start from the current clock at call time, so the window
 * moves forward day by day.
 */
package ru.welsavia.channelone.tv1player.frequency

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.util.concurrent.TimeUnit
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelperKt.COL_COUNT
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelperKt.COL_DATE
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelperKt.TABLE_ACTIVE_DATES
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelperKt.TABLE_ADS_WATCHED

/**
 * Ad frequency capping data kept per day (days since the epoch) in the frequency database.
 *
 * Only the last [freqPeriod] days count. Active days are counted up to [daysLimit] and watched
 * ads up to [adsLimit]. The cohort value is the number of ads per active day, and stays 0 until
 * the user has been active on at least [daysPassed] days of the period.
 */
internal class UserFrequencyManagerImpl(
    private val dbHelper: FrequencyDbHelper,
    private val daysPassed: Int,
    private val freqPeriod: Int,
    private val daysLimit: Int,
    private val adsLimit: Int,
) : UserFrequencyManager {

    override fun initialize() {
        // Days that have left the period are no longer needed.
        val firstDay = (firstDayOfPeriod()).toString()
        dbHelper.writableDatabase.run {
            delete(TABLE_ACTIVE_DATES, "$COL_DATE < ?", arrayOf(firstDay))
            delete(TABLE_ADS_WATCHED, "$COL_DATE < ?", arrayOf(firstDay))
        }
    }

    override fun onMidrollWatched(time: Long) {
        val day = dayOf(time)
        dbHelper.writableDatabase.run {
            // Bumps the day's counter in place; executeUpdateDelete returns the number of changed
            // rows, so 0 means the day has no row yet.
            val updated = compileStatement(
                "UPDATE $TABLE_ADS_WATCHED SET $COL_COUNT = $COL_COUNT + 1 WHERE $COL_DATE = ?"
            ).use { statement ->
                statement.bindLong(1, day)
                statement.executeUpdateDelete()
            }
            // The first midroll of a day creates that day's row with count 1, and later ones go
            // through the update above.
            if (updated == 0) {
                insert(TABLE_ADS_WATCHED, null, ContentValues().apply {
                    put(COL_DATE, day)
                    put(COL_COUNT, 1)
                })
            }
        }
    }

    override fun addActiveDate(time: Long) {
        // With CONFLICT_IGNORE, an insert that breaks a table constraint is skipped rather than
        // thrown.
        dbHelper.writableDatabase.insertWithOnConflict(
            TABLE_ACTIVE_DATES,
            null,
            ContentValues().apply { put(COL_DATE, dayOf(time)) },
            SQLiteDatabase.CONFLICT_IGNORE,
        )
    }

    /**
     * Counts active-day rows from the window's first day on; the cap means a daysLimit of 5
     * reports 5 even when 7 rows exist.
     */
    override fun getWatchedDaysCount(): Int =
        queryLong("SELECT COUNT(*) FROM $TABLE_ACTIVE_DATES WHERE $COL_DATE >= ?")
            .toInt()
            .coerceAtMost(daysLimit)

    /**
     * COALESCE turns the NULL sum over no rows into 0.
     */
    override fun getAdsWatchedCount(): Int =
        queryLong("SELECT COALESCE(SUM($COL_COUNT), 0) FROM $TABLE_ADS_WATCHED WHERE $COL_DATE >= ?")
            .toInt()
            .coerceAtMost(adsLimit)

    override fun getCurrentCohortValue(): Double {
        val days = getWatchedDaysCount()
        // The days == 0 check keeps the division below from dividing by zero when daysPassed is 0
        // or less.
        if (days == 0 || days < daysPassed) return 0.0
        // For example, 12 ads over 4 active days gives 3.0; both counts have already been capped
        // by their limits.
        return getAdsWatchedCount().toDouble() / days
    }

    /**
     * Binds the window's first day as the only parameter and returns the first column of the first
     * row, or 0 when no row comes back.
     */
    private fun queryLong(sql: String): Long =
        dbHelper.readableDatabase.rawQuery(sql, arrayOf(firstDayOfPeriod().toString())).use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        }

    /**
     * With freqPeriod 7 and today as day 19000 this gives 18994, so the window covers days 18994
     * through 19000, seven days including today.
     */
    private fun firstDayOfPeriod(): Long = dayOf(System.currentTimeMillis()) - freqPeriod + 1

    /**
     * Whole days since the epoch in UTC, because epoch milliseconds are divided without any time
     * zone.
     */
    private fun dayOf(time: Long): Long = TimeUnit.MILLISECONDS.toDays(time)
}
