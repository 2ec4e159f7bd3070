/*
 * Helpers for turning a Throwable into text, wrapping a string in quote characters, applying a
 * transform only when a flag is set, and building a JSON string from a callback that writes into
 * an in-memory buffer. detailedMessage builds on getStackTraceString; the other helpers stand
 * alone.
 */
package com.dorsaren.core.utils;

import com.squareup.moshi.JsonWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Typography;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

public final class ExtensionsKt {
    public static final <T> T applyIf(final T t, final boolean condition,
                                      @NotNull Function1<? super T, ? extends T> value) {
        // When condition is false the function is never invoked and t comes back unchanged.
        return condition ? value.invoke(t) : t;
    }

    @NotNull
    public static final String detailedMessage(@NotNull Throwable th) {
        StringBuilder sb = new StringBuilder();
        String message = th.getMessage();
        if (message != null) {
            sb.append(message);
            sb.append('\n');
        }
        String stackTraceString = getStackTraceString(th);
        // An empty trace is swapped for null, and StringBuilder.append of a null String adds the
        // four characters "null".
        if (stackTraceString.length() == 0) {
            stackTraceString = null;
        }
        sb.append(stackTraceString);
        return sb.toString();
    }

    @NotNull
    public static final String detailedStacktrace(@NotNull Throwable th) {
        StringBuilder sb = new StringBuilder();
        // Lists only this throwable's own frames, one per line with a trailing newline, with no
        // message and no causes; an empty trace gives "".
        for (StackTraceElement stackTraceElement : th.getStackTrace()) {
            sb.append(stackTraceElement.toString());
            sb.append('\n');
        }
        return sb.toString();
    }

    public static final String getStackTraceString(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        // Auto-flush is off, so the explicit flush below must run before the StringWriter is read.
        PrintWriter printWriter = new PrintWriter(stringWriter, false);
        th.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    @NotNull
    public static final StringBuilder appendEscaped(@NotNull StringBuilder sb, @NotNull String str) {
        // Adds a double-quote character on each side of str; characters inside str are appended
        // unchanged.
        return sb.append(Typography.quote).append(str).append(Typography.quote);
    }

    @NotNull
    public static final String writeJson(@NotNull Function1<? super JsonWriter, Unit> block) {
        Buffer buffer = new Buffer();
        String readUtf8;
        try {
            // readUtf8 drains the buffer after the callback finishes; if the callback throws,
            // closeFinally closes the buffer and the original exception is rethrown.
            block.invoke(JsonWriter.of(buffer));
            readUtf8 = buffer.readUtf8();
        } catch (Throwable th) {
            CloseableKt.closeFinally(buffer, th);
            throw th;
        }
        buffer.close();
        return readUtf8;
    }
}
