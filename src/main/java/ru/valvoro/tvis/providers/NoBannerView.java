/*
 * Abstract base for ad views that are ordinary Android Views, built from a Context that may be
 * null.
 */
package ru.valvoro.tvis.providers;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.interfaces.AdView;

public abstract class NoBannerView extends View implements AdView {
    public NoBannerView(@Nullable Context context) {
        super(context);
    }
}
