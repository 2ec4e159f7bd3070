/*
 * Supplies the application-wide AppConfig as a singleton, assembled from build-time flags, shared
 * defaults and fixed service keys. provideAppConfig groups these values into capability, feature,
 * service-key and cast sections. It wraps them with the "googletv" name and the GOOGLE market in a
 * StaticAppConfig. Because the binding is scoped to the singleton component, the build flags are
 * read once and every later injection gets the same object.
 */
package ru.obsavel.android.tv.di;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.config.AppMarket;
import ru.obsavel.android.config.CapabilityConfig;
import ru.obsavel.android.config.CastConfig;
import ru.obsavel.android.config.EndpointConfig;
import ru.obsavel.android.config.FeatureConfig;
import ru.obsavel.android.config.LinkConfig;
import ru.obsavel.android.config.ServiceKeyConfig;
import ru.obsavel.android.config.SharedAppConfigDefaults;
import ru.obsavel.android.config.StaticAppConfig;
import ru.obsavel.android.config.SupportConfig;
import ru.obsavel.android.tv.BuildConfig;

@dagger.Module
@InstallIn(SingletonComponent.class)
@StabilityInferred(parameters = 1)
public final class TvAppConfigModule {
    public static final int $stable = 0;

    public TvAppConfigModule() {
        super();
    }

    @Provides
    @Singleton
    @NotNull
    public final AppConfig provideAppConfig() {
        // Enum.valueOf throws IllegalArgumentException if AppMarket has no constant named GOOGLE,
        // so building the config would fail on first injection.
        AppMarket market = AppMarket.valueOf("GOOGLE");
        boolean hasGoogleServices = BuildConfig.HAS_GOOGLE_SERVICES;
        boolean isAndroidTvApp = BuildConfig.IS_ANDROID_TV_APP;
        boolean isGoogleTv = BuildConfig.IS_GOOGLE_TV;
        // The three capability flags come straight from BuildConfig. The last two arguments are
        // fixed to false regardless of build.
        CapabilityConfig capabilities = new CapabilityConfig(hasGoogleServices, isAndroidTvApp, isGoogleTv, false, false);
        boolean chromecastEnabled = BuildConfig.CHROMECAST_ENABLED;
        boolean multiscreenEnabled = BuildConfig.MULTISCREEN_ENABLED;
        boolean obsavelEnabled = BuildConfig.OBSAVEL_ENABLED;
        boolean updateNotificationEnabled = BuildConfig.UPDATE_NOTIFICATION_ENABLED;
        // The feature flags are also taken from BuildConfig. Changing the build variant's fields
        // changes this section without touching the code.
        FeatureConfig features = new FeatureConfig(chromecastEnabled, multiscreenEnabled, obsavelEnabled, updateNotificationEnabled);
        // Endpoints, links and support are read from static fields of SharedAppConfigDefaults. The
        // config therefore holds the same objects any other reader of those fields sees.
        EndpointConfig endpoints = SharedAppConfigDefaults.endpoints;
        // A non-numeric id falls back to 0
        Integer serviceIdValue = StringsKt.toIntOrNull("YOUR_SERVICE_ID", 10);
        int serviceId = serviceIdValue != null ? serviceIdValue.intValue() : 0;
        // The service id parsed above is the fourth argument. The other four key strings are
        // passed through unchanged.
        ServiceKeyConfig serviceKeys = new ServiceKeyConfig("YOUR_API_KEY",
                "YOUR_APP_ID",
                "YOUR_LICENSE_PUBLIC_KEY",
                serviceId, "YOUR_APP_KEY");
        LinkConfig links = SharedAppConfigDefaults.links;
        SupportConfig support = SharedAppConfigDefaults.support;
        CastConfig cast = new CastConfig("", "", "");
        // The positional order here must match StaticAppConfig's constructor, since several
        // neighbouring parameters share a type.
        return new StaticAppConfig("googletv", market, capabilities, features, endpoints, serviceKeys, links, support, cast);
    }

    public TvAppConfigModule(int i) {}
}
