/*
 * Copies a java.nio ByteBuffer into a new okio Buffer and wraps it as BufferedBinaryData, so the
 * result no longer depends on the source ByteBuffer.
 */
package com.dorsaren.core.server;

import java.nio.ByteBuffer;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

public final class BinaryDataFactory {
    @NotNull
    public final BinaryData createBuffered(@NotNull ByteBuffer buffer) {
        try {
            Buffer byteBuffer = new Buffer();
            // Writing drains the remaining bytes and leaves the ByteBuffer's position at its
            // limit; e.g. 10 remaining bytes become a 10-byte Buffer.
            byteBuffer.write(buffer);
            return new BinaryData.BufferedBinaryData(byteBuffer);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Пробрасывает проверяемое исключение, не объявляя его в throws.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
