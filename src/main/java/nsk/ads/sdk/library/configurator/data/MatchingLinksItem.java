package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;

/** One pair of the configuration's matchingLinks list: a stream link and the ad link it is matched to. */
public record MatchingLinksItem(String streamLink, String adLink) implements Serializable {
}
