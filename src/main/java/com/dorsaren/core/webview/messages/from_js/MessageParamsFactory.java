/*
 * Builds one typed MessageParams from a params source and a Moshi instance. The result may be
 * null, and create may throw IOException.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.Moshi;

import java.io.IOException;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageParamsFactory<T extends MessageParams> {
    @Nullable
    T create(@NotNull Moshi moshi, @NotNull BufferedSource source) throws IOException;
}
