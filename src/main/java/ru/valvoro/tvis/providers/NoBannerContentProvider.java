/*
 * Stands for the case where no banner is shown, as one shared instance. adView has no view to
 * give, and getData and getMeta return values held in NoBannerMeta at once, without suspending the
 * calling coroutine.
 */
package ru.valvoro.tvis.providers;

import android.view.View;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.adstate.NoBannerMeta;
import ru.valvoro.tvis.interfaces.AdContentProvider;

public final class NoBannerContentProvider implements AdContentProvider {
    @NotNull
    public static final NoBannerContentProvider INSTANCE = new NoBannerContentProvider();

    public NoBannerContentProvider() {
    }

    @Nullable
    @Override
    public View adView() {
        // Callers get null instead of a view, so there is nothing for them to attach.
        return null;
    }

    @Nullable
    @Override
    public Object getData(@NotNull Continuation $completion) {
        return NoBannerMeta.dataPromise;
    }

    @Nullable
    @Override
    public Object getMeta(@NotNull Continuation $completion) {
        return NoBannerMeta.metaPromise;
    }
}
