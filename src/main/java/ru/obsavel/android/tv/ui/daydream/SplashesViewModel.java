/*
 * Exposes the splash entries from the repository's config to the UI. The list is read once in the
 * constructor and stored, so config changes made in the repository later do not reach this view
 * model while it lives. The repository is kept as a field as well and is exposed through its
 * getter.
 */
package ru.obsavel.android.tv.ui.daydream;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.model.kino.Config;

@StabilityInferred(
        parameters = 0
)
@HiltViewModel
public final class SplashesViewModel extends ViewModel {
    @NotNull
    public final SettingsRepository settingsRepository;
    @NotNull
    public final List<Config.Splash> splashes;
    public static final int $stable = 8;

    @Inject
    public SplashesViewModel(@NotNull SettingsRepository settingsRepository) {
        super();
        this.settingsRepository = settingsRepository;
        // getConfig() runs during construction, so the repository must already hold a config when
        // the view model is created.
        this.splashes = this.settingsRepository.getConfig().getSplashes();
    }

    @NotNull
    public final SettingsRepository getSettingsRepository() {
        return this.settingsRepository;
    }

    @NotNull
    public final List<Config.Splash> getSplashes() {
        return this.splashes;
    }
}
