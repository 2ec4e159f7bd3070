/*
 * Keeps a per-install user id in a private SharedPreferences file. The id is created lazily on the
 * first read and reused after that.
 */
package ru.valvoro.tvis.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrackerSettings {

    @NotNull
    public static final TrackerSettings INSTANCE = new TrackerSettings();

    @NotNull
    public static final String KEY_USER_ID = "uuid";

    @NotNull
    public static final String SHARED_PREFERENCES_NAME = "tvis_tracking";

    public TrackerSettings() {
    }

    public SharedPreferences getSharedPreferences(@NotNull Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public String getUserId(@NotNull Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // On the first call a random UUID is written. apply updates the in-memory preferences at
        // once, so the getString below already sees the new value even though the disk write
        // finishes later.
        if (!sharedPreferences.contains(KEY_USER_ID)) {
            String uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(KEY_USER_ID, uuid).apply();
        }
        return sharedPreferences.getString(KEY_USER_ID, "");
    }
}
