/*
 * Supplies one ad's metadata and data, each as a Deferred result obtained through a Kotlin
 * coroutine call, plus the view that shows the ad.
 */
package ru.valvoro.tvis.interfaces;

import android.view.View;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Deferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.adstate.AdMeta;

/**
 * T must be both an Android View and an AdView.
 */
public interface AdContentProvider<T extends View & AdView> {
    public @Nullable Object getMeta(@NotNull Continuation<? super Deferred<? extends AdMeta>> arg0);
    public @Nullable Object getData(@NotNull Continuation<? super Deferred<? extends Object>> arg0);
    public @Nullable T adView();
}
