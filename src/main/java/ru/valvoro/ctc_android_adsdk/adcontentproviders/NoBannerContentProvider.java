package ru.valvoro.ctc_android_adsdk.adcontentproviders;

import android.view.View;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.interfaces.AdContentProvider;
import ru.valvoro.interfaces.adstate.NoBannerMeta;

/**
 * Singleton ad content provider with no banner: its view is always null, and its data and meta are
 * fixed promises taken from NoBannerMeta.
 */
public final class NoBannerContentProvider implements AdContentProvider {
    @NotNull
    public static final NoBannerContentProvider INSTANCE = new NoBannerContentProvider();

    public NoBannerContentProvider() {
    }

    public View adView() {
        // Casts the null from adViewOrNull, so adView returns null rather than a view, and callers
        // must not assume a non-null result.
        return (View) (Object) adViewOrNull();
    }

    @Nullable
    public Void adViewOrNull() {
        return null;
    }

    @Nullable
    public Object getData(@NotNull Continuation $completion) {
        // Returns the shared promise directly without suspending, so the continuation is never
        // used.
        return NoBannerMeta.dataPromise;
    }

    @Nullable
    public Object getMeta(@NotNull Continuation $completion) {
        return NoBannerMeta.metaPromise;
    }

}
