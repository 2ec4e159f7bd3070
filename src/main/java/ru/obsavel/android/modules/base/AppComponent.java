/*
 * Holds the API client, the movie manager and the settings repository together, so one injected
 * object gives access to all three. The fields are final and set once in the constructor, and the
 * getters return those same references.
 */
package ru.obsavel.android.modules.base;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.MoviesMgr;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApiClient;

public final class AppComponent {
    @NotNull
    public final KinoTvApiClient kinoTvApiClient;
    @NotNull
    public final MoviesMgr moviesMgr;
    @NotNull
    public final SettingsRepository settingsRepository;
    
    @Inject
    public AppComponent(@NotNull KinoTvApiClient kinoTvApiClient, @NotNull MoviesMgr moviesMgr,
            @NotNull SettingsRepository settingsRepository) {
        super();
        this.kinoTvApiClient = kinoTvApiClient;
        this.moviesMgr = moviesMgr;
        this.settingsRepository = settingsRepository;
    }
    
    @NotNull
    public final KinoTvApiClient getKinoTvApiClient() {
        return kinoTvApiClient;
    }
    
    @NotNull
    public final MoviesMgr getMoviesMgr() {
        return moviesMgr;
    }
    
    @NotNull
    public final SettingsRepository getSettingsRepository() {
        return settingsRepository;
    }
}
