// Stand-in for an internal helper of the Yandex Mobile Ads SDK, which no registry serves: a row of page dots, the current one opaque.
package com.yandex.mobile.ads.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class DotIndicatorDrawableFactory {
    public Drawable createDrawable(Context context, int position, int count) {
        float density = context.getResources().getDisplayMetrics().density;
        return new DotsDrawable(position, count, 6 * density, 6 * density);
    }

    private static final class DotsDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int position;
        private final int count;
        private final float diameter;
        private final float gap;

        DotsDrawable(int position, int count, float diameter, float gap) {
            this.position = position;
            this.count = count;
            this.diameter = diameter;
            this.gap = gap;
            paint.setColor(0xFFFFFFFF);
        }

        @Override
        public void draw(Canvas canvas) {
            float radius = diameter / 2;
            for (int i = 0; i < count; i++) {
                paint.setAlpha(i == position ? 255 : 100);
                canvas.drawCircle(getBounds().left + radius + i * (diameter + gap), getBounds().exactCenterY(), radius, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return count <= 0 ? 0 : Math.round(count * diameter + (count - 1) * gap);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(diameter);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
