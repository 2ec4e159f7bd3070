/*
 * Retrofit endpoint that requests feature flags from a full URL supplied on each call, and returns
 * a Call that has not yet run.
 */
package ru.welsavia.channelone.tv1player.p2p.checker;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.p2p.checker.model.FeatureCheckerResponse;

public interface FeatureCheckerApi {
    @GET
    @NotNull
    Call<FeatureCheckerResponse> getFeatures(@Url @NotNull String url);
}
