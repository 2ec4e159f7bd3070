package nsk.ads.sdk.library.configurator.data;

import java.util.HashMap;

import nsk.ads.sdk.library.configurator.enums.AdType;

/** The configuration's ads per ad type. */
public final class AdsMap extends HashMap<AdType, AdList> {
}
