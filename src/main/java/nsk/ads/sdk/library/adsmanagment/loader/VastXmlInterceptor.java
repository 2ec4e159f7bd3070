package nsk.ads.sdk.library.adsmanagment.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Intercepts the raw VAST XML before it is validated and handed to the IMA SDK.
 * Can be used to preprocess the original VAST or to transform it into a new VAST.
 */
public interface VastXmlInterceptor {
    /**
     * Intercept VAST XML.
     * @param originalVastXml raw VAST XML fetched from the ad server
     * @return processed VAST XML to continue flow; return null to indicate no ad for this slot
     */
    @Nullable
    String intercept(@NonNull String originalVastXml);
}
