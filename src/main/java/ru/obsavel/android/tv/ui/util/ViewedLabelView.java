/*
 * FrameLayout that fills itself with the view_viewed_label layout as its child, for use from code
 * or from XML.
 */
package ru.obsavel.android.tv.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class ViewedLabelView extends FrameLayout {
    public static final int $stable = 8;

    /**
     * Each constructor calls its own super and inflates on its own, because none delegates to
     * another. Any new constructor needs the same inflate call.
     */
    public ViewedLabelView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Passing this as the root attaches the inflated views to this frame.
        View.inflate(context, R.layout.view_viewed_label, this);
    }

    public ViewedLabelView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.view_viewed_label, this);
    }

    public ViewedLabelView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_viewed_label, this);
    }

    public ViewedLabelView(@NotNull Context context) {
        super(context);
        View.inflate(context, R.layout.view_viewed_label, this);
    }
}
