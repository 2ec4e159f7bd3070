/*
 * Collects connect, write and read timeouts with their time units and stores them in a Bundle
 * under fixed keys. The Builder starts every timeout at 10 seconds, and each setter overrides one
 * timeout together with its unit. build copies the current values into a new Bundle, so setter
 * calls made afterwards do not change an instance that is already built.
 */
package nsk.ads.sdk.libsettings.net;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class NetworkTimeouts {

    private static final String TIME_UNIT_CONNECT = "timeUnitConnect";
    private static final String TIME_UNIT_WRITE = "timeUnitWrite";
    private static final String TIME_UNIT_READ = "timeUnitRead";
    private static final String CONNECT_TIMEOUT = "connectTimeout";
    private static final String WRITE_TIMEOUT = "writeTimeout";
    private static final String READ_TIMEOUT = "readTimeout";

    private final Bundle networkTimeouts;

    public NetworkTimeouts(Builder builder){
        networkTimeouts = new Bundle();
        // Units are stored by enum name, such as "SECONDS", so they can be restored with
        // TimeUnit.valueOf. A null unit passed to a setter makes this line throw
        // NullPointerException.
        networkTimeouts.putString(TIME_UNIT_CONNECT, builder.timeUnitConnect.name());
        networkTimeouts.putString(TIME_UNIT_WRITE, builder.timeUnitWrite.name());
        networkTimeouts.putString(TIME_UNIT_READ,  builder.timeUnitRead.name());
        // Amounts are stored as plain ints without conversion. For example, 5 with MILLISECONDS
        // stays 5 and only means something together with its unit key.
        networkTimeouts.putInt(CONNECT_TIMEOUT, builder.connectTimeout);
        networkTimeouts.putInt(WRITE_TIMEOUT, builder.writeTimeout);
        networkTimeouts.putInt(READ_TIMEOUT, builder.readTimeout);
    }

    public Bundle getNetworkTimeoutsBundle(){
        // Returns the internal Bundle itself, so a caller's changes to it are seen by this
        // instance.
        return networkTimeouts;
    }

    public static class Builder {

        private TimeUnit timeUnitConnect;
        private TimeUnit timeUnitWrite;
        private TimeUnit timeUnitRead;
        private int connectTimeout;
        private int writeTimeout;
        private int readTimeout;

        public Builder(){
            timeUnitConnect = TimeUnit.SECONDS;
            timeUnitWrite = TimeUnit.SECONDS;
            timeUnitRead = TimeUnit.SECONDS;
            connectTimeout = 10;
            writeTimeout = 10;
            readTimeout = 10;
        }

        public NetworkTimeouts build(){
            return new NetworkTimeouts(this);
        }

        /**
         * Setters return this for chaining. No range check is made, so zero or negative timeouts
         * pass through unchanged.
         */
        public Builder setConnectTimeout(int timeout, @NonNull TimeUnit timeUnit) {
            this.connectTimeout = timeout;
            this.timeUnitConnect = timeUnit;
            return this;
        }

        public Builder setReadTimeOut(int timeout, @NonNull TimeUnit timeUnit) {
            this.readTimeout = timeout;
            this.timeUnitRead = timeUnit;
            return this;
        }

        public Builder setWriteTimeout(int timeout, @NonNull TimeUnit timeUnit) {
            this.writeTimeout = timeout;
            this.timeUnitWrite = timeUnit;
            return this;
        }
    }
}
