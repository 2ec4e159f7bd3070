/*
 * Hilt module, installed in the singleton component, that supplies the app's core services.
 * Settings come first: provideSettings creates the repository from the application Context and
 * AppConfig. The API client is then built from that repository, the config's base URL and the app
 * version. The movie manager and the in-app verifier job both wrap the API client, and
 * provideAppComponent groups the client, manager and settings. Every provider except the verifier
 * is marked @Singleton.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import java.util.Objects;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.MoviesMgr;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.KinoTvApiClient;
import ru.obsavel.android.modules.billing.InAppVerifierJob;

@dagger.Module
@InstallIn({SingletonComponent.class})
public final class AppModule {
    
    /**
     * Настройки.
     */
    @Provides
    @Singleton
    @NotNull
    public final SettingsRepository provideSettings(@ApplicationContext @NotNull Context context,
            @NotNull AppConfig appConfig) {
        // createInstance must run before getInstance. If no instance exists afterwards,
        // requireNonNull throws a NullPointerException at injection time rather than returning
        // null.
        SettingsRepository.Companion companion = SettingsRepository.Companion;
        companion.createInstance(context, appConfig);
        return Objects.requireNonNull(companion.getInstance());
    }
    
    @Provides
    @Singleton
    @NotNull
    public final KinoTvApiClient provideKinoTvApi(@ApplicationContext @NotNull Context context,
            @NotNull AppConfig appConfig, @NotNull SettingsRepository settings,
            @NotNull AppVersion appVersion) {
        // The base URL is read from the config's endpoints, and the full config is passed in as
        // well.
        return new KinoTvApiClient(context, appConfig.getEndpoints().getKinoBaseUrl(), settings, appVersion, appConfig);
    }
    
    // This provider is unscoped, so each injection point gets a new InAppVerifierJob. A null
    // client makes requireNonNull throw.
    @Provides
    @NotNull
    public final InAppVerifierJob provideInappVerifier(@Nullable KinoTvApiClient kinoTvApiClient) {
        return new InAppVerifierJob(Objects.requireNonNull(kinoTvApiClient));
    }
    
    @Provides
    @Singleton
    @NotNull
    public final MoviesMgr provideMoviesMgr(@Nullable KinoTvApiClient kinoTvApiClient,
            @ApplicationContext @NotNull Context context) {
        return new MoviesMgr(context, Objects.requireNonNull(kinoTvApiClient));
    }
    
    @Provides
    @Singleton
    @NotNull
    public final AppComponent provideAppComponent(@NotNull KinoTvApiClient kinoTvApiClient,
            @NotNull MoviesMgr moviesMgr, @NotNull SettingsRepository settingsRepository) {
        return new AppComponent(kinoTvApiClient, moviesMgr, settingsRepository);
    }
    
    public AppModule() {
        super();
    }
}
