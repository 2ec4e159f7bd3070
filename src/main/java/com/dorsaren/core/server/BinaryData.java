/*
 * Closeable holder of bytes that can be read either as an array or as an okio BufferedSource.
 * BufferedBinaryData wraps an okio Buffer and hands out peeks, so reads never consume the stored
 * bytes until close clears them. ByteArrayBinaryData wraps a byte array, returns that array as is
 * and copies it into a fresh Buffer for each source. Companion.create builds the array-backed
 * variant.
 */
package com.dorsaren.core.server;

import java.io.Closeable;

import kotlin.io.CloseableKt;

import okio.Buffer;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public interface BinaryData extends Closeable {
    @NotNull
    Companion Companion = BinaryData.Companion.INSTANCE;

    @Override
    void close();

    @NotNull
    byte[] getByteArray();

    @NotNull
    BufferedSource getSource();

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        public Companion() {
        }

        @NotNull
        public final BinaryData create(@NotNull byte[] byteArray) {
            return new BinaryData.ByteArrayBinaryData(byteArray);
        }
    }

    public static final class BufferedBinaryData implements BinaryData {
        @NotNull
        public final Buffer buffer;

        @NotNull
        public final Buffer getBuffer() {
            return this.buffer;
        }

        @NotNull
        @Override
        public byte[] getByteArray() {
            try {
                // peek gives an independent source over the same bytes; reading it to the end
                // copies everything into a new array on each call while leaving the buffer intact.
                BufferedSource source = this.buffer.peek();
                Throwable cause = null;

                byte[] bytes;
                try {
                    bytes = source.readByteArray();
                } catch (Throwable e) {
                    cause = e;
                    throw e;
                } finally {
                    // Closes the peek source and attaches any close failure to the read failure
                    // held in cause instead of hiding it.
                    CloseableKt.closeFinally(source, cause);
                }

                return bytes;
            } catch (Throwable e) {
                // Rethrows the IOException from readByteArray unchanged without declaring it; this
                // call never returns normally.
                throw sneakyThrow(e);
            }
        }

        @NotNull
        @Override
        public BufferedSource getSource() {
            // Each call returns a new peek starting at the first byte, so callers may read it
            // fully and call again.
            return this.buffer.peek();
        }

        @Override
        public void close() {
            // Drops the bytes; after close both getters see an empty buffer.
            this.buffer.clear();
        }

        public BufferedBinaryData(@NotNull Buffer buffer) {
            this.buffer = buffer;
        }

        // Пробрасывает проверяемое исключение, не объявляя его в throws.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the exception is thrown as is; the
            // RuntimeException return type exists only so callers can write throw sneakyThrow(e).
            throw (T) thrown;
        }
    }

    public static final class ByteArrayBinaryData implements BinaryData {
        @NotNull
        public final byte[] data;

        @NotNull
        @Override
        public byte[] getByteArray() {
            // Returns the wrapped array itself, so changes made by a caller show up in later
            // reads.
            return this.data;
        }

        @NotNull
        public final byte[] getData() {
            return this.data;
        }

        @NotNull
        @Override
        public BufferedSource getSource() {
            // A new Buffer per call holds its own copy, so sources are independent and reading one
            // never consumes the array.
            Buffer buffer = new Buffer();
            buffer.write(this.data);
            return buffer;
        }

        /**
         * Nothing to release; the array stays readable after close.
         */
        @Override
        public void close() {
        }

        public ByteArrayBinaryData(@NotNull byte[] byteArray) {
            this.data = byteArray;
        }
    }
}
