/*
 * Typed wrapper over an Android Bundle that stores SDK setup values under keys taken from the
 * names of the Fields constants. Setters write into the bundle and return this so calls can be
 * chained. build hands out that same Bundle object, so setter calls made afterwards still change
 * what the holder sees. The Bundle-taking constructor wraps an existing bundle, which lets a
 * receiver read the values back through the getters. Time units are stored as enum-name strings
 * and parsed back, falling back to milliseconds.
 */
package nsk.ads.sdk.library.configurator;

import static nsk.ads.sdk.library.configurator.NscBundle.Fields.*;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class NscBundle {

    /**
     * Each constant's name() is the Bundle key. Renaming a constant changes its key, and bundles
     * written under the old name no longer read back.
     */
    public enum Fields {
        SSID_FIELD, GAID_FIELD, HUAWEI_OAID_FIELD, LMT_FIELD, IFA_TYPE_FIELD, DEVICE_TYPE_FIELD, BUNDLE_ID_FIELD,
        CH_VER_FIELD, UID_FIELD, DEBUG_ENVIRONMENT_FIELD, EXTENDED_LOGGING_FIELD,
        TIME_UNIT_CONNECT_FIELD, TIME_UNIT_WRITE_FIELD, TIME_UNIT_READ_FIELD,
        CONNECT_TIMEOUT_FIELD, WRITE_TIMEOUT_FIELD, READ_TIMEOUT_FIELD, NSC_ID_FIELD
    }

    /**
     * Backing store, shared with whoever holds the result of build or passed a bundle to the
     * constructor.
     */
    private final Bundle bundle;

    public NscBundle() {
        this.bundle = new Bundle();
    }

    /**
     * Wraps the given bundle as is, so reads and writes go straight to the caller's object.
     */
    public NscBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Parses a stored unit name. A missing key gives null, and valueOf throws
     * NullPointerException; an unknown name throws IllegalArgumentException. Both cases map to
     * MILLISECONDS, e.g. "SECONDS" yields SECONDS while "secs" yields MILLISECONDS.
     */
    private TimeUnit getTimeUnitConst(String value) {
        try {
            return TimeUnit.valueOf(value);
        } catch (IllegalArgumentException | NullPointerException ignore) {
            return TimeUnit.MILLISECONDS;
        }
    }

    /**
     * Stores the constant's exact name so getTimeUnitConst can parse it back; timeUnit must not be
     * null.
     */
    private String getTimeUnitName(TimeUnit timeUnit) {
        return timeUnit.name();
    }

    /**
     * Returns the live backing bundle, not a copy.
     */
    public Bundle build() {
        return bundle;
    }

    public String getBundleId() {
        return bundle.getString(BUNDLE_ID_FIELD.name());
    }

    public String getChannelVersion() {
        return bundle.getString(CH_VER_FIELD.name());
    }

    /**
     * Bundle.getInt returns 0 for an absent key, so an unset timeout reads as 0.
     */
    public int getConnectTimeout() {
        return bundle.getInt(CONNECT_TIMEOUT_FIELD.name());
    }

    /**
     * An absent key reads as false, never null, even though the return type is Boolean.
     */
    public Boolean getDebugEnvironment() {
        return bundle.getBoolean(DEBUG_ENVIRONMENT_FIELD.name());
    }

    public String getDeviceType() {
        return bundle.getString(DEVICE_TYPE_FIELD.name());
    }

    public Boolean getExtendedLogging() {
        return bundle.getBoolean(EXTENDED_LOGGING_FIELD.name());
    }

    public String getGaid() {
        return bundle.getString(GAID_FIELD.name());
    }

    public String getHuaweiOaid() {
        return bundle.getString(HUAWEI_OAID_FIELD.name());
    }

    public String getIfatype() {
        return bundle.getString(IFA_TYPE_FIELD.name());
    }

    public String getLmt() {
        return bundle.getString(LMT_FIELD.name());
    }

    public String getNscId() {
        return bundle.getString(NSC_ID_FIELD.name());
    }

    public int getReadTimeout() {
        return bundle.getInt(READ_TIMEOUT_FIELD.name());
    }

    public String getSsid() {
        return bundle.getString(SSID_FIELD.name());
    }

    /**
     * An unset or unparseable unit falls back to MILLISECONDS, so a connect timeout of 500 with no
     * unit means 500 ms.
     */
    public TimeUnit getTimeUnitConnect() {
        return getTimeUnitConst(bundle.getString(TIME_UNIT_CONNECT_FIELD.name()));
    }

    public TimeUnit getTimeUnitRead() {
        return getTimeUnitConst(bundle.getString(TIME_UNIT_READ_FIELD.name()));
    }

    public TimeUnit getTimeUnitWrite() {
        return getTimeUnitConst(bundle.getString(TIME_UNIT_WRITE_FIELD.name()));
    }

    public String getUid() {
        return bundle.getString(UID_FIELD.name());
    }

    public int getWriteTimeout() {
        return bundle.getInt(WRITE_TIMEOUT_FIELD.name());
    }

    public NscBundle setBundleId(String bundleId) {
        bundle.putString(BUNDLE_ID_FIELD.name(), bundleId);
        return this;
    }

    public NscBundle setChannelVersion(String channelVersion) {
        bundle.putString(CH_VER_FIELD.name(), channelVersion);
        return this;
    }

    public NscBundle setConnectTimeout(int connectTimeout) {
        bundle.putInt(CONNECT_TIMEOUT_FIELD.name(), connectTimeout);
        return this;
    }

    /**
     * isDebug is auto-unboxed for putBoolean, so a null argument throws NullPointerException.
     */
    public NscBundle setDebugEnvironment(Boolean isDebug) {
        bundle.putBoolean(DEBUG_ENVIRONMENT_FIELD.name(), isDebug);
        return this;
    }

    public NscBundle setDeviceType(String deviceType) {
        bundle.putString(DEVICE_TYPE_FIELD.name(), deviceType);
        return this;
    }

    public NscBundle setExtendedLogging(Boolean isEnabled) {
        bundle.putBoolean(EXTENDED_LOGGING_FIELD.name(), isEnabled);
        return this;
    }

    public NscBundle setGaid(String gaid) {
        bundle.putString(GAID_FIELD.name(), gaid);
        return this;
    }

    public NscBundle setHuaweiOaid(String huaweiOaid) {
        bundle.putString(HUAWEI_OAID_FIELD.name(), huaweiOaid);
        return this;
    }

    public NscBundle setIfatype(String ifaType) {
        bundle.putString(IFA_TYPE_FIELD.name(), ifaType);
        return this;
    }

    public NscBundle setLmt(String lmt) {
        bundle.putString(LMT_FIELD.name(), lmt);
        return this;
    }

    public NscBundle setNscId(String nscId) {
        bundle.putString(NSC_ID_FIELD.name(), nscId);
        return this;
    }

    public NscBundle setReadTimeout(int readTimeout) {
        bundle.putInt(READ_TIMEOUT_FIELD.name(), readTimeout);
        return this;
    }

    public NscBundle setSsid(String ssid) {
        bundle.putString(SSID_FIELD.name(), ssid);
        return this;
    }

    public NscBundle setTimeUnitConnect(TimeUnit timeUnitConnect) {
        // Saved as a name string, e.g. SECONDS becomes "SECONDS", which getTimeUnitConnect turns
        // back into the constant.
        bundle.putString(TIME_UNIT_CONNECT_FIELD.name(), getTimeUnitName(timeUnitConnect));
        return this;
    }

    public NscBundle setTimeUnitRead(TimeUnit timeUnitRead) {
        bundle.putString(TIME_UNIT_READ_FIELD.name(), getTimeUnitName(timeUnitRead));
        return this;
    }

    public NscBundle setTimeUnitWrite(TimeUnit timeUnitWrite) {
        bundle.putString(TIME_UNIT_WRITE_FIELD.name(), getTimeUnitName(timeUnitWrite));
        return this;
    }

    public NscBundle setUid(String uid) {
        bundle.putString(UID_FIELD.name(), uid);
        return this;
    }

    public NscBundle setWriteTimeout(int writeTimeout) {
        bundle.putInt(WRITE_TIMEOUT_FIELD.name(), writeTimeout);
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        String NEW_LINE = "\n";

        result.append("NscBundle{").append(NEW_LINE)
                .append("    bundle=").append(bundle).append(",").append(NEW_LINE)
                .append("    values=[").append(NEW_LINE);
        // bundle.get returns values of any stored type, and each value prints through its own
        // toString.
        for (String key : bundle.keySet()) {
            result.append("        ").append(key).append(" => ");
            result.append(bundle.get(key));
        }
        result.append("    ]").append(NEW_LINE).append("}");

        return result.toString();
    }
}
