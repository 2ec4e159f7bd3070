/*
 * Receives the fetchVastXmlAsync outcome; VastLoader reports null data as an error.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VastXmlCallback {

    void onSuccess(@Nullable String data);

    void onError(@NotNull Exception exception);
}
