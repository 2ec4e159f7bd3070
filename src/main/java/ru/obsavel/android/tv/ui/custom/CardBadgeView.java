/*
 * Builds a small text badge: a TextView with white 10sp text on a rounded GradientDrawable, placed
 * inside this FrameLayout at the gravity the caller passes. The pill drawable is kept as a field,
 * so setBadgeColor recolors the label's background in place and setBadgeText only swaps its text.
 */
package ru.obsavel.android.tv.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CardBadgeView
extends FrameLayout {
    public static final int $stable = 8;
    @NotNull
    public final TextView label;
    /**
     * Initialized before the constructor body runs, so dp() already has the real density when the
     * constructor sizes the corner radius, padding and margins.
     */
    public final float density = this.getResources().getDisplayMetrics().density;
    @NotNull
    public final GradientDrawable pill;

    public CardBadgeView(@NotNull Context context, int gravity) {
        super(Objects.requireNonNull(context));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(this.dp(5));
        this.pill = drawable;
        TextView textView = new TextView(context);
        textView.setText("");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10.0f);
        textView.setBackground(this.pill);
        textView.setPadding(this.dp(6), this.dp(3), this.dp(6), this.dp(3));
        this.label = textView;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity goes on the layout params, so it places the whole badge within the frame rather
        // than aligning text inside the label.
        lp.gravity = gravity;
        lp.setMargins(this.dp(5), this.dp(5), this.dp(5), this.dp(5));
        this.addView(this.label, lp);
    }

    public CardBadgeView(@NotNull Context context, @NotNull AttributeSet attrs, int gravity) {
        this(Objects.requireNonNull(context), gravity);
        Objects.requireNonNull(attrs);
    }

    /**
     * Converts dp to pixels by truncating, not rounding: dp(5) at density 1.5 gives 7.5, cast to
     * 7.
     */
    public final int dp(int value) {
        return (int)(value * this.density);
    }

    public final void setBadgeText(@NotNull String text) {
        this.label.setText(Objects.requireNonNull(text));
    }

    public final void setBadgeColor(int color) {
        this.pill.setColor(color);
    }
}
