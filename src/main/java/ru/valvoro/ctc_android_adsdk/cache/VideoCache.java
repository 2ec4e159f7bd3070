/*
 * Lazily builds one Media3 SimpleCache for video data and keeps it in a static field, handed out
 * through getCache, usually called on INSTANCE. The first call fixes the cache folder (the
 * Context's cache directory) and its database. Every later call returns that same cache, whatever
 * Context it is given.
 */
package ru.valvoro.ctc_android_adsdk.cache;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.ExoDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@UnstableApi
public final class VideoCache {
    /**
     * This is the eviction budget for the LRU evictor: 32 * 1024 * 1024 = 33,554,432 bytes, past
     * which the least recently used data is dropped.
     */
    public final static long exoPlayerCacheSize = 32L * 1024 * 1024;
    @Nullable
    public static SimpleCache simpleCache;

    @NotNull
    public final static VideoCache INSTANCE = new VideoCache();

    @NotNull
    public final SimpleCache getCache(@NotNull Context context) {
        // The null check keeps the code to one SimpleCache for the folder, since Media3 rejects a
        // second instance on a folder already in use.
        if (simpleCache == null) {
            ExoDatabaseProvider exoDatabaseProvider = new ExoDatabaseProvider(context);
            LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize);
            simpleCache = new SimpleCache(context.getCacheDir(), leastRecentlyUsedCacheEvictor, exoDatabaseProvider);
        }

        return simpleCache;
    }
    public VideoCache() {
    }
}
