/*
 * Frame layout that inflates a "live" pill layout into itself and lets callers show or hide its
 * card.
 */
package ru.obsavel.android.ui.iview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.common.R;

public final class LiveView extends FrameLayout {

    public LiveView(@NotNull Context context) {
        super(context);
        init();
    }

    public LiveView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Each call inflates another copy of the layout, and the constructors already call it once.
     */
    public final void init() {
        View.inflate(getContext(), R.layout.view_live_pill, this);
    }

    public final void setLiveBadge(boolean visible) {
        // Requires card_view in the pill layout; GONE removes the space it takes, while VISIBLE
        // shows it.
        View card = this.findViewById(R.id.card_view);
        card.setVisibility(visible ? VISIBLE : GONE);
    }

}
