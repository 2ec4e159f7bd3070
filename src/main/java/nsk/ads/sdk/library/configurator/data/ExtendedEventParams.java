/*
 * Collects two maps of extra values for one tracking event: placeholder patterns with the values
 * that replace them, and query parameters to add to the tracker URL. The setters merge into the
 * existing maps rather than replacing them.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;
import android.util.ArrayMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values for one tracking event: placeholders (regex to value) replaced in the tracker URL,
 * and parameters appended to its query.
 */
public class ExtendedEventParams {
    private final ArrayMap<String, String> paramsForPlaceholder = new ArrayMap<>();
    /**
     * The LinkedHashMap keeps insertion order, so the parameters come out in the order they were
     * set.
     */
    private final Map<String, String> paramsForAppend = new LinkedHashMap<>();

    /**
     * Returns the live field, not a copy, so a caller's changes to it show here.
     */
    public ArrayMap<String, String> getParamsForPlaceholder() {
        return paramsForPlaceholder;
    }

    public Map<String, String> getParamsForAppend() {
        return paramsForAppend;
    }

    /**
     * putAll merges: a key already present takes the new value, other keys stay, and nothing is
     * ever removed.
     */
    public void setParamsForPlaceholder(@NonNull Map<String, String> newParams) {
        paramsForPlaceholder.putAll(newParams);
    }

    public void setParamsForAppend(@NonNull Map<String, String> newParams) {
        paramsForAppend.putAll(newParams);
    }

    @NonNull
    @Override
    public String toString() {
        return "ExtendedEventParams{placeholders=" + paramsForPlaceholder + ", append=" + paramsForAppend + "}";
    }
}
