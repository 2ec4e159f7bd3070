package nsk.ads.sdk.library.configurator.data;

import java.util.ArrayList;

/** The ads of one ad type, in the order the configuration gives them (their index is the block id). */
public final class AdList extends ArrayList<DataAds.Ad> {
}
