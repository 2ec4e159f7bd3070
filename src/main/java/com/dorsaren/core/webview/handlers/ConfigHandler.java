/*
 * Handles the page's config message: stores the received parameters in the shared RemoteConfig,
 * tells the launch state that the config arrived and whether segments may be requested, then
 * answers at once with an empty JSON result for the same message id.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.RemoteConfig;
import com.dorsaren.core.webview.WebViewLaunchState;
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigHandler extends BaseHandler<ConfigMessageParams> {
    @NotNull
    public final WebViewLaunchState readyState;
    @NotNull
    public final RemoteConfig remoteConfig;

    public ConfigHandler(
        @NotNull WebViewLaunchState readyState,
        @NotNull RemoteConfig remoteConfig
    ) {
        super(Reflection.getOrCreateKotlinClass(ConfigMessageParams.class));
        this.readyState = readyState;
        this.remoteConfig = remoteConfig;
    }

    @Override
    @Nullable
    public Object doHandle(
        @NotNull String messageType,
        @NotNull String messageId,
        @NotNull ConfigMessageParams params,
        @NotNull Continuation<? super HandlerResult> continuation
    ) {
        // The update must come first so that getCanRequestSegments below reads the value just
        // received, not the previous one.
        remoteConfig.update(params);
        readyState.onConfigReceived(remoteConfig.getCanRequestSegments());
        // The result is returned directly rather than by suspending, so the continuation is not
        // used.
        return syncResult(messageId, EmptyJson.INSTANCE);
    }
}
