/*
 * Frame layout that inflates a badge layout into itself and shows or hides its card to mark
 * content as interactive.
 */
package ru.obsavel.android.ui.iview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.common.R;

public final class InteractiveView extends FrameLayout {

    public InteractiveView(@NotNull Context context) {
        super(context);
        init();
    }

    public InteractiveView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InteractiveView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Each call inflates another copy of the layout, and the constructors already call it once.
     */
    public final void init() {
        View.inflate(getContext(), R.layout.view_interactive, this);
    }

    public final void setInteractiveBadge(boolean visible) {
        // The layout must contain card_view; findViewById returns the first match. GONE also
        // removes the card's space from the layout.
        View card = this.findViewById(R.id.card_view);
        card.setVisibility(visible ? VISIBLE : GONE);
    }

}
