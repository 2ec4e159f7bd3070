/*
 * Flattens a Bundle into a new Bundle whose values are all strings; a null input gives an empty
 * Bundle.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InitActivityKt {
    @NotNull
    public static final Bundle rebuild(@Nullable Bundle bundle) {
        if (bundle == null) {
            return BundleKt.bundleOf();
        }

        Bundle result = BundleKt.bundleOf();
        Set<String> keys = bundle.keySet();

        for (String key : keys) {
            // String.valueOf turns a null value into the text "null" and an int 5 into "5".
            result.putString(key, String.valueOf(bundle.get(key)));
        }

        return result;
    }
}
