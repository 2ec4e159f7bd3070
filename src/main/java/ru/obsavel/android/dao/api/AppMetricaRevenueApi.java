/*
 * Sends revenue events to the App Metrica Logs API revenue import as POST requests through the
 * shared Ktor client, one request per call. reportRevenue builds each request from two sources:
 * account keys from AppConfig and fields from AppMetricaRevenueEvent. It adds the package name and
 * version read from the Android context. The instance holds only injected dependencies and no
 * mutable state, so separate calls do not share request data.
 */
package ru.obsavel.android.dao.api;

import android.content.Context;

import dagger.hilt.android.qualifiers.ApplicationContext;

import io.ktor.client.HttpClient;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.client.request.UtilsKt;
import io.ktor.client.statement.HttpResponse;
import io.ktor.client.statement.HttpStatement;
import io.ktor.http.HttpMethod;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.model.analytics.AppMetricaRevenueEvent;

/**
 * Отправка доходных событий в App Metrica через Logs API.
 * POST https://api.appmetrica.yandex.com/logs/v1/import/revenue
 */
@Singleton
public final class AppMetricaRevenueApi {

    @NotNull
    public final HttpClient client;
    @NotNull
    public final AppConfig appConfig;
    @NotNull
    public final Context context;

    /**
     * Injected with the application-wide Context, so keeping it in this singleton does not hold on
     * to any activity.
     */
    @Inject
    public AppMetricaRevenueApi(
        @NotNull HttpClient client,
        @NotNull AppConfig appConfig,
        @ApplicationContext @NotNull Context context
    ) {
        this.client = client;
        this.appConfig = appConfig;
        this.context = context;
    }

    /**
     * Отправить событие дохода в App Metrica.
     *
     * @param event данные для дохода
     * @return ответ сервера
     */
    @Nullable
    public final Object reportRevenue(@NotNull AppMetricaRevenueEvent event, @NotNull Continuation<? super HttpResponse> continuation) {
        // Called from Java as a suspend function: the continuation resumes the caller, and the
        // returned Object is either the HttpResponse or the coroutine suspension marker. No body
        // is set, so every field travels in the URL query string.
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.setMethod(HttpMethod.Companion.getPost());
        HttpRequestKt.url(builder, "https://api.appmetrica.yandex.com/logs/v1/import/revenue");
        UtilsKt.parameter(builder, "post_api_key", appConfig.getServiceKeys().getAppMetricaPostApiKey());
        UtilsKt.parameter(builder, "application_id", String.valueOf(appConfig.getServiceKeys().getAppMetricaApplicationId()));
        UtilsKt.parameter(builder, "profile_id", event.getProfileId());
        UtilsKt.parameter(builder, "revenue_event_type", event.getEventType());
        // The timestamp is taken at send time in whole seconds, not from the event; for example
        // 1234567 ms becomes 1234 s.
        UtilsKt.parameter(builder, "event_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        UtilsKt.parameter(builder, "price", String.valueOf(event.getPrice()));
        // The currency is fixed, so event.getPrice() is always reported in roubles whatever the
        // purchase used.
        UtilsKt.parameter(builder, "currency", "RUB");
        UtilsKt.parameter(builder, "product_id", event.getProductId());
        // Each call reports exactly one unit of the product.
        UtilsKt.parameter(builder, "quantity", "1");
        UtilsKt.parameter(builder, "app_package_name", context.getPackageName());
        String versionName = null;
        // Any failure reading package info, including a missing package, is swallowed, so the
        // revenue is still sent, just without app_version_name.
        try {
            versionName = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
                .versionName;
        } catch (Throwable ignored) {
        }
        if (versionName != null) {
            UtilsKt.parameter(builder, "app_version_name", versionName);
        }
        // order_id is optional and is left out entirely when the event has none.
        if (event.getOrderId() != null) {
            UtilsKt.parameter(builder, "order_id", event.getOrderId());
        }
        return new HttpStatement(builder, client).execute(continuation);
    }

}
