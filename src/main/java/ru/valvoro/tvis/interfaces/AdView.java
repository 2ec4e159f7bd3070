/*
 * Contract for a view that plays one ad: prepare receives content and settings, play and
 * setMediaPlayHead run as coroutine calls, getMeta yields the ad's metadata, release frees the
 * view, and listeners are reached through a multicast delegate.
 */
package ru.valvoro.tvis.interfaces;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.adstate.AdMeta;
import ru.valvoro.tvis.extensions.MulticastDelegate;
import ru.valvoro.tvis.settings.ComplexSettings;
import ru.valvoro.tvis.views.AdViewListener;

public interface AdView {
    public void prepare(@Nullable Object content, @NotNull ComplexSettings settings);
    public @Nullable Object play(@NotNull Continuation<? super Unit> continuation);
    public @Nullable Object setMediaPlayHead(long time, @NotNull Continuation<? super Unit> continuation);
    public @Nullable Object getMeta(@NotNull Continuation<? super AdMeta> continuation);
    public void release();
    public @NotNull MulticastDelegate<AdViewListener> getMulticast();
}
