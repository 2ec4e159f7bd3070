/*
 * Builds a record-style string from a class's simple name, a semicolon-separated list of field
 * names and a matching array of values.
 */
package nsk.ads.sdk.libsettings.advertisingIdtool;

public final class AdvertisingRecordFormatter {
    public static String formatRecord(Object[] values, Class<?> recordClass, String names) {
        // An empty name list yields no tokens and gives "Advertising[]". values needs at least as
        // many entries as there are names.
        String[] toks = names.length() == 0 ? new String[0] : names.split(";");

        StringBuilder sb = new StringBuilder(recordClass.getSimpleName());
        sb.append("[");

        for (int i = 0; i < toks.length; ++i) {
            sb.append(toks[i]).append("=").append(values[i]);
            if (i != toks.length - 1) {
                sb.append(", ");
            }
        }

        sb.append("]");
        return sb.toString();
    }
}
