/*
 * Resolves an identifier plus an lmt flag and hands it to a callback. fetchAdvertisingId runs the
 * lookup on one background thread and posts the result to the main thread. The lookup prefers the
 * Google Play services advertising id. When services are missing, limit ad tracking is on, the id
 * is null or the client throws, it falls back to a device identifier with lmt "1". Advertising is
 * an immutable pair whose equality, hash and text form come from the helper classes in this
 * package.
 */
package nsk.ads.sdk.libsettings.advertisingIdtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.util.Objects;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdvertisingIdTool {

    /**
     * An ANDROID_ID equal to this value is treated as unusable and skipped.
     */
    static final String BUGGY_ANDROID_ID = "9774d56d682e549c";

    private final Context context;
    /**
     * There is a single worker thread, so lookups from repeated fetch calls run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private final IAdvertisingId iAdvertisingId;

    public AdvertisingIdTool(Context context, IAdvertisingId iAdvertisingId) {
        // Only the application context is kept, so the background task does not hold on to a
        // shorter-lived context that was passed in.
        this.context = context.getApplicationContext();
        this.iAdvertisingId = iAdvertisingId;
    }

    private static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int queryResult = googleApiAvailability.isGooglePlayServicesAvailable(context);
            return queryResult == ConnectionResult.SUCCESS;
        }catch (Exception e){
            return false;
        }
    }

    private static String generateRandomAdvertisingId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Fallback order: ANDROID_ID unless it is empty or equals BUGGY_ANDROID_ID, then
     * Build.FINGERPRINT if it is non-empty, then a fresh random UUID. The result is therefore
     * never null or empty, but the UUID differs on each call.
     */
    private static String getDeviceUid(Context context) {
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(androidId) && !BUGGY_ANDROID_ID.equals(androidId)) {
                return androidId;
            }
        } catch (Throwable ignored) {
            // ignore
        }

        try {
            String fingerprint = Build.FINGERPRINT;
            if (fingerprint != null && !fingerprint.isEmpty()) {
                return fingerprint;
            }
        } catch (Throwable ignored) {
            // ignore
        }

        return generateRandomAdvertisingId();
    }

    @SuppressLint("AdvertisingIdPolicy")
    private static Advertising getAdvertisingId(Context context) {

        // Without Play services the advertising id client is not called at all.
        if (!isGooglePlayServicesAvailable(context)) {
            return new Advertising(getDeviceUid(context), "1");
        }

        try {
            //NEED TO PUT OFF MAIN THREAD !!!
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

            // When the user has limited ad tracking, the advertising id is not used and the device
            // fallback is returned instead.
            if (adInfo.isLimitAdTrackingEnabled()) {
                return new Advertising(getDeviceUid(context), "1");
            }

            String advertisingId = adInfo.getId();

            if (advertisingId == null) {
                return new Advertising(getDeviceUid(context), "1");
            }

            // This is the only path that reports lmt "0".
            return new Advertising(advertisingId, "0");

        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException e) {
            // IllegalStateException is caught because the client throws it when called on the main
            // thread; fetchAdvertisingId avoids that by running this on the executor.
            return new Advertising(getDeviceUid(context), "1");
        }
    }

    /**
     * Returns at once, and the callback receives the result later on the main thread. The listener
     * is checked for null at delivery, so with a null listener the result is dropped.
     */
    public void fetchAdvertisingId() {
        executor.execute(() -> {
            final Advertising advertisingId = getAdvertisingId(context);
            mainThreadHandler.post(() -> {
                // задачи для UI thread
                if (iAdvertisingId != null) {
                    iAdvertisingId.onSuccess(advertisingId);
                }
            });
        });
    }

    public interface IAdvertisingId {
        void onSuccess(Advertising advertisingId);
    }

    /**
     * equals compares both strings null-safely and hashCode combines the same two fields, so equal
     * records hash equally.
     */
    public static final class Advertising {
        private final String advertisingId;
        private final String lmt;

        public Advertising(String advertisingId, String lmt) {
            this.advertisingId = advertisingId;
            this.lmt = lmt;
        }

        public final boolean equals(Object o) {
            return recordEquals(o);
        }

        public final int hashCode() {
            return AdvertisingRecordHash.hashFields(advertisingId, lmt);
        }

        public final String toString() {
            // Produces text such as Advertising[advertisingId=abc, lmt=0]. The name list must stay
            // in the same order as fieldsAsObjects.
            return AdvertisingRecordFormatter.formatRecord(fieldsAsObjects(),
                    Advertising.class, "advertisingId;lmt");
        }

        private boolean recordEquals(Object o) {
            if (o instanceof Advertising) {
                Advertising advertising = (Advertising) o;

                return Objects.equals(advertisingId, advertising.advertisingId)
                        && Objects.equals(lmt, advertising.lmt);
            }

            return false;
        }

        private Object[] fieldsAsObjects() {
            return new Object[] {advertisingId, lmt};
        }

        public String advertisingId() {
            return advertisingId;
        }

        public String lmt() {
            return lmt;
        }
    }
}
