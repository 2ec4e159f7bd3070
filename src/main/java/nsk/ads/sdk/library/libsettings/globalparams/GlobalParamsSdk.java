/*
 * A null bundle is replaced by an empty Bundle before it reaches NscBundle's constructor, so the
 * superclass never receives null.
 */
package nsk.ads.sdk.library.libsettings.globalparams;

import android.os.Bundle;

import nsk.ads.sdk.library.configurator.NscBundle;

/** The SDK's view of the app's GlobalParams bundle, read through NscBundle's fields. */
public class GlobalParamsSdk extends NscBundle {
    public GlobalParamsSdk(Bundle bundle) {
        super(bundle == null ? new Bundle() : bundle);
    }
}
