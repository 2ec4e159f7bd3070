/*
 * Shows a leanback guided-step list of aspect ratio choices for the player and writes the chosen
 * one to the PlayerViewModel. onCreateActions builds one action per AspectRatio entry and marks
 * the current value with a check icon. onGuidedActionClicked maps the clicked action back to its
 * entry, sets it on the view model, then closes the guided steps.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.player.PlayerViewModel;
import ru.obsavel.android.tv.ui.util.AspectRatio;

@StabilityInferred(parameters = 0)
@AndroidEntryPoint
public final class AspectRatioStepFragment extends Hilt_AspectRatioStepFragment {
    public static final int $stable = 8;
    /**
     * Resolved on first access through the given store, extras and factory providers, then cached
     * by the Lazy for later getPlayerViewModel calls.
     */
    @NotNull
    public final Lazy playerViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlayerViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityCreationExtrasProvider(null, this), new ActivityViewModelFactoryProvider(this));

    private final PlayerViewModel getPlayerViewModel() {
        return (PlayerViewModel) this.playerViewModel$delegate.getValue();
    }

    @Override
    public void onCreateActions(@NotNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        // If this value is null, no entry matches it below, so every action gets the transparent
        // icon.
        AspectRatio selectedAspectRatio = getPlayerViewModel().getAspectRatio().getValue();
        // The entry's position serves as the action id and is resolved back in onGuidedActionClicked
        int index = 0;
        for (AspectRatio aspectRatio : AspectRatio.getEntries()) {
            GuidedAction.Builder builder = new GuidedAction.Builder(getActivity());
            builder.id(index);
            // Compares by reference. The matching entry gets the check drawable and all others the
            // transparent one.
            builder.icon(selectedAspectRatio == aspectRatio ? R.drawable.ic_ok_small : R.drawable.ic_transparent);
            builder.title(aspectRatio.getTitle());
            // The subtitle is optional. A null subtitle leaves the action without a description
            // instead of passing null to the builder.
            String description = aspectRatio.getSubtitle();
            if (description != null) {
                builder.description(description);
            }
            actions.add(builder.build());
            index++;
        }
    }

    @Override
    @NotNull
    public GuidanceStylist.Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        // Title and description come from string resources, with no breadcrumb or icon.
        return new GuidanceStylist.Guidance(getString(R.string.player_settings_aspect), getString(R.string.player_settings_aspect_description), null, null);
    }

    @Override
    public void onGuidedActionClicked(@NotNull GuidedAction action) {
        // Relies on entries keeping the same order between building the list and the click. The
        // long id is narrowed to int, so the third entry (id 2) resolves back to get(2).
        AspectRatio aspectRatio = AspectRatio.getEntries().get((int) action.getId());
        getPlayerViewModel().setAspectRatio(aspectRatio);
        // The new ratio is set before the guided steps are dismissed, so the player already holds
        // it when the steps close.
        finishGuidedStepSupportFragments();
    }

    @Override
    public int onProvideTheme() {
        return R.style.AppTheme_GuidedStep_Player;
    }
}
