/*
 * Collects the app's identity in an NscBundle through Builder and turns it into a Bundle when
 * build runs. The constructor sets the four required values with the debug environment off;
 * setHuaweiOaid and debugEnvironment may follow in any order.
 */
package nsk.ads.sdk.libsettings.globalparams;

import android.os.Bundle;

import nsk.ads.sdk.library.configurator.NscBundle;
import nsk.ads.sdk.library.configurator.enums.DeviceType;

/** The app's identity for the ad servers (bundle id, device type, user id, limit-ad-tracking), given to NskAds.Builder. */
public class GlobalParams {
    private final Bundle globalParamsBundle;

    private GlobalParams(Builder builder) {
        globalParamsBundle = builder.nscBundle.build();
    }

    public Bundle getGlobalParamsBundle() {
        return globalParamsBundle;
    }

    public static class Builder {
        private final NscBundle nscBundle = new NscBundle();

        public Builder(String bundleId, DeviceType deviceType, String uid, String lmt) {
            // deviceType is stored by its enum name, so passing null throws NullPointerException
            // here.
            nscBundle.setBundleId(bundleId)
                    .setDeviceType(deviceType.name())
                    .setUid(uid)
                    .setLmt(lmt)
                    .setDebugEnvironment(false);
        }

        public Builder setHuaweiOaid(String huaweiOaid) {
            nscBundle.setHuaweiOaid(huaweiOaid);
            return this;
        }

        public Builder debugEnvironment() {
            // Overrides the false set in the constructor; no builder call sets it back.
            nscBundle.setDebugEnvironment(true);
            return this;
        }

        public GlobalParams build() {
            return new GlobalParams(this);
        }
    }
}
