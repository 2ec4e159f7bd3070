/*
 * Looks up named values in a properties file stored as the raw resource common. The resource is
 * opened and parsed again on every call. Failures are logged under TAG and turn into a null
 * result.
 */
package ru.obsavel.android.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.common.R;

public final class PropertiesHelper {

    public PropertiesHelper() {}

    @NotNull
    public static final String TAG = "Properties";
    @NotNull
    public static final PropertiesHelper INSTANCE = new PropertiesHelper();

    @Nullable
    public final String getConfigValue(@NotNull Context context, @Nullable String name) {
        String value = null;
        Resources resources = context.getResources();
        try {
            // Nothing is cached, so each lookup reads and parses the whole file again.
            InputStream rawResource = resources.openRawResource(R.raw.common);
            Properties properties = new Properties();
            properties.load(rawResource);
            // Properties.getProperty returns null when the key is not in the file.
            value = properties.getProperty(name);
        } catch (Resources.NotFoundException e) {
            Log.INSTANCE.e(TAG, "Unable to find the config file: " + e.getMessage());
        } catch (IOException e) {
            Log.INSTANCE.e(TAG, "Failed to open config file");
        }

        return value;
    }

}
