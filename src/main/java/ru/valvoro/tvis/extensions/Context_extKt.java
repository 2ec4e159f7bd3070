/*
 * Context helpers that read a raw resource as UTF-8 text and convert between pixels and
 * density-independent pixels using the display density.
 */
package ru.valvoro.tvis.extensions;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.ConstantsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/**
 * The type Context ext kt.
 */
public final class Context_extKt {
    /**
     * Read raw string.
     *
     * @param context the context
     * @param resId   the res id
     * @return the string
     * @throws IOException the io exception
     */
    @NotNull
    public static final String readRaw(@NotNull Context context, int resId) throws IOException {
        // The stream is closed through the reader's try-with-resources, which also closes it when
        // reading throws. IOException reaches the caller.
        InputStream inputStream = context.getResources().openRawResource(resId);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), ConstantsKt.DEFAULT_BUFFER_SIZE)) {
            return TextStreamsKt.readText(reader);
        }
    }

    /**
     * Px 2 dp float.
     *
     * @param context the context
     * @param px      the px
     * @return the float
     */
    public static final float px2Dp(@NotNull Context context, int px) {
        // Divides by density, so at density 2.0, 100 px gives 50.0 dp.
        return (float) px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Dp 2 px float.
     *
     * @param context the context
     * @param dp      the dp
     * @return the float
     */
    public static final float dp2Px(@NotNull Context context, int dp) {
        // Multiplies by density, so at density 1.5, 10 dp gives 15.0 px. The result is a float and
        // is not rounded.
        return (float) dp * context.getResources().getDisplayMetrics().density;
    }
}
