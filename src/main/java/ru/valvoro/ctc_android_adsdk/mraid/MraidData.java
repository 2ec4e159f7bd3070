/*
 * Holds the inputs for showing an MRAID ad: the markup string, its VAST URL and an optional list
 * of extensions. Each is readable both as a public final field and through a getter.
 */
package ru.valvoro.ctc_android_adsdk.mraid;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.models.Extension;

public final class MraidData {

    @NotNull
    public final String data;

    @Nullable
    public final List<Extension> extensions;

    @NotNull
    public final String vastUrl;

    @SuppressWarnings("unchecked")
    public MraidData(@NotNull String data, @NotNull String vastUrl, @Nullable List<? extends Extension> extensions) {
        this.data = data;
        this.vastUrl = vastUrl;
        // The unchecked cast widens List<? extends Extension> to List<Extension>. The list is
        // stored without copying, so it stays shared with the caller.
        this.extensions = (List<Extension>) extensions;
    }

    @NotNull
    public final String getData() {
        return this.data;
    }

    @Nullable
    public final List<Extension> getExtensions() {
        return this.extensions;
    }

    @NotNull
    public final String getVastUrl() {
        return this.vastUrl;
    }
}
