/*
 * An immutable set of placement strings made with Builder, plus a package name set afterwards.
 * Device values are read from android.os.Build on every getter call rather than stored. Every
 * string goes through orEmpty, so no getter returns null: an unset builder field, a null
 * setPackageName argument or a missing Build value all read as an empty string.
 */
package nsk.ads.sdk.libsettings.globalparams;

import android.os.Build;

import java.io.Serializable;

/**
 * The placement's values put into the ad links' {{...}} placeholders. Values not given are empty;
 * the device fields come from android.os.Build and the package name from the app's context.
 */
public class EverestParams implements Serializable {
    /**
     * All eight are fixed at construction and never null.
     */
    private final String channelSlug;
    private final String valvoroUid;
    private final String valvoroSdkVersion;
    private final String valvoroSlug;
    private final String contractorProjectId;
    private final String contractorSeasonId;
    private final String contractorCategoryId;
    private final String renExtOrInt;
    /**
     * The one mutable field, set outside Builder; it reads as empty until setPackageName runs.
     */
    private String packageName = "";

    /**
     * Copies the builder's current values, so later setter calls on the same Builder don't reach
     * an object built earlier.
     */
    private EverestParams(Builder builder) {
        channelSlug = orEmpty(builder.channelSlug);
        valvoroUid = orEmpty(builder.valvoroUid);
        valvoroSdkVersion = orEmpty(builder.valvoroSdkVersion);
        valvoroSlug = orEmpty(builder.valvoroSlug);
        contractorProjectId = orEmpty(builder.contractorProjectId);
        contractorSeasonId = orEmpty(builder.contractorSeasonId);
        contractorCategoryId = orEmpty(builder.contractorCategoryId);
        renExtOrInt = orEmpty(builder.renExtOrInt);
    }

    /**
     * Null becomes empty; any other value, an empty string included, passes unchanged.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getChannelSlug() {
        return channelSlug;
    }

    public String getValvoroUid() {
        return valvoroUid;
    }

    public String getValvoroSdkVersion() {
        return valvoroSdkVersion;
    }

    public String getValvoroSlug() {
        return valvoroSlug;
    }

    public String getContractorProjectId() {
        return contractorProjectId;
    }

    public String getContractorSeasonId() {
        return contractorSeasonId;
    }

    public String getContractorCategoryId() {
        return contractorCategoryId;
    }

    public String getRenExtOrInt() {
        return renExtOrInt;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = orEmpty(packageName);
    }

    public String getDeviceVendor() {
        return orEmpty(Build.MANUFACTURER);
    }

    public String getDeviceModel() {
        return orEmpty(Build.MODEL);
    }

    /**
     * Keeps the major version only: "13" stays "13", "8.1.0" becomes "8", and an empty release
     * stays empty.
     */
    public String getUserOsVer() {
        String release = orEmpty(Build.VERSION.RELEASE);
        int dot = release.indexOf('.');
        return dot < 0 ? release : release.substring(0, dot);
    }

    /**
     * Unset fields stay null here and become empty in the EverestParams constructor; setters
     * return the builder for chaining, and a repeated setter keeps the last value.
     */
    public static class Builder {
        private String channelSlug;
        private String valvoroUid;
        private String valvoroSdkVersion;
        private String valvoroSlug;
        private String contractorProjectId;
        private String contractorSeasonId;
        private String contractorCategoryId;
        private String renExtOrInt;

        public Builder setChannelSlug(String channelSlug) {
            this.channelSlug = channelSlug;
            return this;
        }

        public Builder setValvoroUid(String valvoroUid) {
            this.valvoroUid = valvoroUid;
            return this;
        }

        public Builder setValvoroSdkVersion(String valvoroSdkVersion) {
            this.valvoroSdkVersion = valvoroSdkVersion;
            return this;
        }

        public Builder setValvoroSlug(String valvoroSlug) {
            this.valvoroSlug = valvoroSlug;
            return this;
        }

        public Builder setContractorProjectId(String contractorProjectId) {
            this.contractorProjectId = contractorProjectId;
            return this;
        }

        public Builder setContractorSeasonId(String contractorSeasonId) {
            this.contractorSeasonId = contractorSeasonId;
            return this;
        }

        public Builder setContractorCategoryId(String contractorCategoryId) {
            this.contractorCategoryId = contractorCategoryId;
            return this;
        }

        public Builder setRenExtOrInt(String renExtOrInt) {
            this.renExtOrInt = renExtOrInt;
            return this;
        }

        /**
         * Each call makes a new, independent EverestParams, so one builder may produce several.
         */
        public EverestParams build() {
            return new EverestParams(this);
        }
    }
}
