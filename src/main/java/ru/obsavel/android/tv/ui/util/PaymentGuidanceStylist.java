/*
 * Guidance stylist that shifts the title and description together, so the block they span sits at
 * the vertical middle of their parent. Centering is posted rather than run during onCreateView,
 * because positions are not known until layout.
 */
package ru.obsavel.android.tv.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.GuidanceStylist;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class PaymentGuidanceStylist extends CustomGuidanceStylist {
    public static final int $stable = 8;

    public PaymentGuidanceStylist() {
        super(0);
    }

    // Vertically centers the title and description block inside its parent.
    public final void centerContent() {
        final View titleView = getTitleView();
        if (titleView != null) {
            View descView = getDescriptionView();
            if (descView != null) {
                final ViewParent parent = titleView.getParent();
                ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (container == null) {
                    return;
                }

                // A zero height means the parent has not been laid out yet, so nothing is moved.
                if (container.getHeight() != 0) {
                    // If the description bottom is at or above the title top, the block has no
                    // height and nothing is moved.
                    if (descView.getBottom() <= titleView.getTop()) {
                        return;
                    }

                    float containerCenter = ((float)container.getHeight()) / 2.0f;
                    // getTop and getBottom ignore translation, so repeated calls give the same
                    // result. For example, with parent height 600, title top 100 and description
                    // bottom 300, the shift is 300 - 200 = 100, and both views move down 100.
                    float titleTranslation = containerCenter - (((float)titleView.getTop()) + ((float)descView.getBottom())) / 2.0f;
                    titleView.setTranslationY(titleTranslation);
                    descView.setTranslationY(titleTranslation);
                }
            }
        }
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @NotNull GuidanceStylist.Guidance guidance) {
        final View view = super.onCreateView(inflater, container, guidance);
        view.post(new Runnable() {
            @Override
            public void run() {
                centerContent();
            }
        });
        return view;
    }
}
