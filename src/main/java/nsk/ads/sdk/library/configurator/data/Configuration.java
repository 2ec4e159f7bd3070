/*
 * Record carrying configuration values: origins, roll settings, frequency and duration limits,
 * delays, version lists, matching links and flags, each read through its generated accessor. Being
 * a record, its components are final, and the generated equals and hashCode compare all of them.
 * Serializable allows Java serialization, which also requires the list contents, MatchingLinksItem
 * elements included, to be serializable at runtime.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import nsk.ads.sdk.library.configurator.enums.SdkMode;

/**
 * Component order is the canonical constructor's parameter order. Adding or reordering a component
 * breaks every positional construction and changes the serialized form.
 */
public record Configuration(
        String adOrigin,
        String adOrbitOrigin,
        String stubOrigin,
        String adsAsStub,
        String tracker,
        int preroll,
        boolean midrollFed,
        boolean midrollReg,
        int pauseroll,
        SdkMode sdkMode,
        int prerollFrequencyLimit,
        int pauserollFrequencyLimit,
        int prerollDurationLimit,
        int pauserollDurationLimit,
        int adStartDelay,
        boolean denyWrapper,
        boolean ssai,
        int midrollDelay,
        int upidFed,
        int upidReg,
        List<String> versionsDebug,
        List<String> versionsDeny,
        List<MatchingLinksItem> matchingLinks,
        boolean isFedAdsAsStubs,
        boolean isRegAdsAsStubs,
        boolean shouldDropSimilarAds,
        boolean useCueIn,
        String reserved1,
        String reserved2
)implements Serializable {

    @NonNull
    @Override
    public String toString() {
        // Replaces the record's generated format; strings are quoted, and lists print through
        // their own toString.
        return "Configuration{" +
                "adOrigin='" + adOrigin + '\'' +
                ", adOrbitOrigin='" + adOrbitOrigin + '\'' +
                ", stubOrigin='" + stubOrigin + '\'' +
                ", adsAsStub='" + adsAsStub + '\'' +
                ", tracker='" + tracker + '\'' +
                ", preroll=" + preroll +
                ", midrollFed=" + midrollFed +
                ", midrollReg=" + midrollReg +
                ", pauseroll=" + pauseroll +
                ", sdkMode=" + sdkMode +
                ", prerollFrequencyLimit=" + prerollFrequencyLimit +
                ", pauserollFrequencyLimit=" + pauserollFrequencyLimit +
                ", adStartDelay=" + adStartDelay +
                ", denyWrapper=" + denyWrapper +
                ", ssai=" + ssai +
                ", midrollDelay=" + midrollDelay +
                ", upidFed=" + upidFed +
                ", upidReg=" + upidReg +
                ", versionsDebug=" + versionsDebug +
                ", versionsDeny=" + versionsDeny +
                ", matchingLinks=" + matchingLinks +
                ", isFedAdsAsStubs=" + isFedAdsAsStubs +
                ", isRegAdsAsStubs=" + isRegAdsAsStubs +
                ", shouldDropSimilarAds=" + shouldDropSimilarAds +
                ", useCueIn=" + useCueIn +
                ", reserved1='" + reserved1 + '\'' +
                ", reserved2='" + reserved2 + '\'' +
                '}';
    }
}
