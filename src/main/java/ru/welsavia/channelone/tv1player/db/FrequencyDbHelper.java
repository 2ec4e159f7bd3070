/*
 * Creates the SQLite database ad_frequency.db, version 1, with two tables: active_dates, holding
 * dates, and ads_watched, holding a count per date. In both tables the date column is the primary
 * key, so a second row for the same date is rejected.
 */
package ru.welsavia.channelone.tv1player.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FrequencyDbHelper extends SQLiteOpenHelper {

    public FrequencyDbHelper(@NotNull Context context) {
        super(context, "ad_frequency.db", null, 1);
    }

    @Override
    public void onCreate(@Nullable SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE active_dates (\n    date INTEGER PRIMARY KEY\n)");
        }

        if (db != null) {
            db.execSQL("CREATE TABLE ads_watched (\n    date INTEGER PRIMARY KEY,\n    count INTEGER NOT NULL\n)");
        }

    }

    @Override
    public void onUpgrade(@Nullable SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only acts when upgrading from a version below 1. It drops both tables, using IF EXISTS
        // so absent tables raise no error, then recreates them through onCreate.
        if (oldVersion < 1) {
            if (db != null) {
                db.execSQL("DROP TABLE IF EXISTS active_dates");
            }

            if (db != null) {
                db.execSQL("DROP TABLE IF EXISTS ads_watched");
            }

            this.onCreate(db);
        }

    }
}
