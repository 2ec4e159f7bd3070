/*
 * PictureDrawable that keeps its own alpha and color filter and applies them when drawing. draw
 * scales the picture to the bounds and sends it through an offscreen layer only when a tint or
 * partial alpha is set.
 */
package ru.obsavel.android.tv.util.glide;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class TintablePictureDrawable extends PictureDrawable {
    public static final int $stable = 8;
    /**
     * 255 is fully opaque, and only that value lets draw skip the offscreen layer.
     */
    public int drawableAlpha = 255;
    @Nullable
    public ColorFilter drawableColorFilter;
    @NotNull
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TintablePictureDrawable(@NotNull Picture picture) {
        super(picture);
    }

    @Override
    @Nullable
    public ColorFilter getColorFilter() {
        return this.drawableColorFilter;
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawableAlpha = alpha;
        // invalidateSelf asks the host to redraw so the new alpha takes effect.
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the picture can have transparent areas and alpha can be below 255.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.drawableColorFilter = colorFilter;
        invalidateSelf();
    }

    /**
     * Scales the picture to the bounds; alpha and color filter are applied through an offscreen layer.
     */
    @Override
    public void draw(@NotNull Canvas canvas) {
        Float w;
        Float h;
        Picture picture = getPicture();
        // With no picture nothing is drawn, and the canvas is left untouched.
        if (picture == null) {
            return;
        }
        Rect bounds = getBounds();
        // A zero or negative picture size falls back to 1, which keeps the scale division below
        // finite.
        if (picture.getWidth() <= 0) {
            w = null;
        } else {
            w = Float.valueOf(picture.getWidth());
        }
        float layerWidth = w == null ? 1.0f : w.floatValue();
        if (picture.getHeight() <= 0) {
            h = null;
        } else {
            h = Float.valueOf(picture.getHeight());
        }
        float layerHeight = h == null ? 1.0f : h.floatValue();
        int saveCount = canvas.save();
        try {
            // With empty bounds no translate or scale happens, so the picture draws at its own
            // size at the canvas origin. Example: a 24x24 picture in 48x48 bounds scales by 2 on
            // each axis.
            if (!bounds.isEmpty()) {
                canvas.translate(bounds.left, bounds.top);
                canvas.scale(((float) bounds.width()) / layerWidth, ((float) bounds.height()) / layerHeight);
            }
            this.paint.setAlpha(this.drawableAlpha);
            this.paint.setColorFilter(this.drawableColorFilter);
            if (this.drawableColorFilter != null || this.drawableAlpha != 255) {
                // The paint's alpha and filter are applied when this layer is composited back at
                // restoreToCount.
                int previousSaveCount = canvas.saveLayer(null, this.paint);
                picture.draw(canvas);
                canvas.restoreToCount(previousSaveCount);
            } else {
                picture.draw(canvas);
            }
        } finally {
            // Runs even if drawing throws, so the translate and scale never stay on the caller's
            // canvas.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public int getAlpha() {
        return this.drawableAlpha;
    }
}
