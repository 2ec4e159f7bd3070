/*
 * Customizes the full-width Leanback details overview row. It swaps in a smaller layout, paints
 * the overview and actions area with the presenter's colors on each bind, and moves the logo as
 * the row changes state. The presenter starts in the full state and remembers in mPreviousState
 * the last state it laid out the logo for. Each layout call can then tell whether it is entering
 * or leaving the half state and slide the logo the matching way.
 */
package ru.obsavel.android.tv.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class CustomMovieDetailsPresenter extends FullWidthDetailsOverviewRowPresenter {
    public static final int $stable = 8;
    /**
     * The field lives on the presenter, so every row this presenter binds shares it rather than
     * having its own.
     */
    public int mPreviousState;

    public CustomMovieDetailsPresenter(@NotNull Presenter detailsPresenter, @NotNull DetailsOverviewLogoPresenter logoRowPresenter) {
        super(detailsPresenter, logoRowPresenter);
        this.mPreviousState = STATE_FULL;
        // mInitialState is the superclass field for the state new rows start in; setting it to
        // full keeps it in step with mPreviousState.
        mInitialState = STATE_FULL;
    }

    @Override // androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
    public void onBindRowViewHolder(@NotNull RowPresenter.ViewHolder holder, @NotNull Object item) {
        super.onBindRowViewHolder(holder, item);
        ViewHolder viewHolder = (ViewHolder) holder;
        View overviewView = viewHolder.getOverviewView();
        // These calls run after super, so these colors are the ones left on the overview and
        // actions views.
        overviewView.setBackgroundColor(getBackgroundColor());
        overviewView.findViewById(R.id.details_overview_actions_background).setBackgroundColor(getActionsBackgroundColor());
    }

    @Override // androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
    public void onLayoutLogo(@NotNull FullWidthDetailsOverviewRowPresenter.ViewHolder holder, int oldState, boolean logoChanged) {
        View logoView = holder.getLogoViewHolder().view;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        lp.setMarginStart(logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start));
        // This centers the logo vertically on the bottom edge of the blank area. For example, a
        // blank height of 200 and a logo height of 120 give a top margin of 200 - 60 = 140.
        lp.topMargin = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_blank_height) - (lp.height / 2);
        int actionsHeight = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_actions_height);
        int focusHeight = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_description_margin_top);
        // The slide distance is the actions height plus the description margin plus half the logo.
        // For example, 100 + 24 + 60 gives 184 pixels; the half is taken with integer division.
        float finalDistance = (actionsHeight + focusHeight) + (lp.height / 2);
        int newState = holder.getState();
        // Slide the logo down when collapsing to state 0, back up when leaving it
        if (newState == STATE_HALF) {
            if (this.mPreviousState == STATE_FULL) {
                // translationYBy adds to the current offset, so the slide happens only on the
                // change from full to half, not on every layout in the half state.
                logoView.animate().translationYBy(finalDistance);
            }
        } else if (this.mPreviousState == STATE_HALF) {
            // Leaving the half state for any other state moves the logo up by the same distance,
            // undoing the earlier slide.
            logoView.animate().translationYBy(-finalDistance);
        }
        this.mPreviousState = holder.getState();
        // The margins computed above are written back here, so the logo's base position updates
        // along with the slide.
        logoView.setLayoutParams(lp);
    }

    @Override // androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
    public int getLayoutResourceId() {
        return R.layout.small_fullwidth_details_overview;
    }
}
