package ru.evlatix.cv.util;

import android.os.Parcel;

import org.jetbrains.annotations.NotNull;

public final class ParcelExtensionsKt {
   /** Reads a byte array stored as its length followed by its contents. */
   @NotNull
   public static final byte[] read(@NotNull Parcel parcel) {
      // The length prefix from write() sizes the buffer. readByteArray checks its own stored
      // length and throws if it differs.
      byte[] bytes = new byte[parcel.readInt()];
      parcel.readByteArray(bytes);
      return bytes;
   }

   /** Writes the array length followed by the array contents. */
   public static final void write(@NotNull Parcel parcel, @NotNull byte[] bytes) {
      // read() expects this int before the array, so the two methods must change together.
      parcel.writeInt(bytes.length);
      parcel.writeByteArray(bytes);
   }
}
