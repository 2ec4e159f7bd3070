/*
 * Immutable holder of two error strings, errorTitle and errorAdv, set once in the constructor and
 * rendered by toString.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

public class MonitoringError {

    private final String errorTitle;
    private final String errorAdv;

    public MonitoringError(String errorTitle, String errorAdv) {
        this.errorTitle = errorTitle;
        this.errorAdv = errorAdv;
    }

    public String getErrorAdv() {
        return errorAdv;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    @NonNull
    @Override
    public String toString() {
        // A null field prints inside the quotes as the text null.
        return "MonitoringError {" +
                "errorTitle = '" + errorTitle + '\'' +
                ", errorAdv = '" + errorAdv + '\'' +
                '}';
    }

}
