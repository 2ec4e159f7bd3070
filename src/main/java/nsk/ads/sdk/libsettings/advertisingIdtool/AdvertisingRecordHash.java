/*
 * Combines two field hashes with the usual multiplier of 31. A null field hashes as 0, so
 * hashFields(null, null) is 0.
 */
package nsk.ads.sdk.libsettings.advertisingIdtool;

import java.util.Objects;

public final class AdvertisingRecordHash {
    public static int hashFields(Object first, Object second) {
        int result = 0;
        result = 31 * result + Objects.hashCode(first);
        result = 31 * result + Objects.hashCode(second);
        return result;
    }
}
