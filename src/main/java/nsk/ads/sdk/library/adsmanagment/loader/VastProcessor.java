/*
 * Contract for the VAST XML work that VastLoader relies on: asynchronous fetching through
 * VastXmlCallback, no-banner and no-ad marker checks, skip-offset cutting, validity checks and
 * tracking URL extraction. VastLoader treats a null from skipOffsetCutter as a failure.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VastProcessor {

    void fetchVastXmlAsync(@NotNull String vastUrl, @NotNull VastXmlCallback vastXmlCallback);

    @Nullable
    String parseVastXml(@NotNull String content);

    @NotNull
    String updateSkipOffsetWithDuration(@NotNull String content);

    @Nullable
    String skipOffsetCutter(@NotNull String content);

    @Nullable
    String tagCutterVastXml(@NotNull String imaXmlUrl, @NotNull String startTag, @NotNull String finishTag);

    boolean hasNoBannerTag(@NotNull String content);

    boolean hasNoAdErrorTag(@NotNull String content);

    boolean isValidVast(@NotNull String content);

    @NotNull
    List<String> extractTrackingUrl(@NotNull String eventKey, @NotNull String xml);
}
