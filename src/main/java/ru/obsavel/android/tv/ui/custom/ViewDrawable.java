/*
 * Wraps a View so it can be used wherever a Drawable is expected: setBounds measures and lays the
 * view out at the given size, and draw() renders it onto the canvas. setAlpha is forwarded to the
 * view, and the view itself is exposed through getView.
 */
package ru.obsavel.android.tv.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ViewDrawable
extends Drawable {
    public static final int $stable = 8;
    @NotNull
    public final View mView;

    public ViewDrawable(@NotNull View view) {
        this.mView = Objects.requireNonNull(view);
    }

    public ViewDrawable(@Nullable Context context, @LayoutRes int layoutId) {
        // Inflating with a null root means layout params declared on the layout's root element are
        // not applied; the view's size comes from setBounds instead.
        this(LayoutInflater.from(context).inflate(layoutId, null));
    }

    @NotNull
    public final View getView() {
        return this.mView;
    }

    @kotlin.Deprecated(message="Deprecated in Java")
    public int getOpacity() {
        return 0;
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    public void setAlpha(int alpha) {
        // Maps the Drawable alpha range 0 to 255 onto the view's 0 to 1: 255 gives 1.0 and 128
        // about 0.5.
        this.mView.setAlpha(alpha / 255.0f);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // EXACTLY forces the view to the bounds' width and height regardless of its own size
        // requests; setBounds has to run before draw, or the view has never been measured or laid
        // out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY);
        this.mView.measure(widthSpec, heightSpec);
        this.mView.layout(left, top, right, bottom);
    }

    public void draw(@NotNull Canvas canvas) {
        this.mView.draw(Objects.requireNonNull(canvas));
    }
}
