/*
 * Abstract Android View that also implements AdView, leaving subclasses to supply the rest of
 * AdView, while hitUrl is tied to the interface's default implementation.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings;
import ru.valvoro.interfaces.AdView;

public abstract class NoBannerView extends View implements AdView {
    public NoBannerView(@Nullable Context context) {
        super(context);
    }

    @Nullable
    public Object hitUrl(@NotNull Uri url, @Nullable VastSettings settings, @Nullable Function4<? super Boolean, ? super String, ? super Integer, ? super Throwable, Unit> callback, @NotNull Continuation<? super Unit> $completion) {
        // Forwards to AdView's default hitUrl with this view as receiver, passing the URL,
        // settings, callback and continuation through unchanged, so this view's behaviour matches
        // the interface default.
        return AdView.DefaultImpls.hitUrl(this, url, settings, callback, $completion);
    }

}
