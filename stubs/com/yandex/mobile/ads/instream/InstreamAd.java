// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: a loaded instream ad (the stand-in loader never makes one).
package com.yandex.mobile.ads.instream;

import java.util.List;

public interface InstreamAd {
    List<?> getAdBreaks();
}
